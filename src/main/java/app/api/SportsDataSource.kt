/*
 * Repository contract for player stats and league standings as RxJava singles, plus an observable
 * stream of goal collections. A cached entry can be cleared by its key.
 */
package app.api

import repository.Repository
import domain.DomainModelCollection
import goal.domain.CalendarStatus
import goals.domain.CompletedGoalsCount
import io.reactivex.Observable
import io.reactivex.Single

interface SportsDataSource : Repository {
    fun getPlayerStats(player_id: String): Single<CalendarStatus>

    fun clearCache(key: String)

    fun getLeagueStandings(): Single<CompletedGoalsCount>
    /**
     * The stream of available goals, as collections.
     */
    fun observeUpdates(): Observable<DomainModelCollection>
}
