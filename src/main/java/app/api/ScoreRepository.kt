/*
 * Repository contract returning, as RxJava singles, a score count per KPI and a team's roster.
 */
package app.api

import repository.Repository
import goals.domain.CatalogGoal
import io.reactivex.Single

interface ScoreRepository : Repository {
    fun getScoreCount(kpi: String): Single<Long>
    fun getTeamRoster(team: String): Single<CatalogGoal>
}
