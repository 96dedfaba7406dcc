/*
 * Loads a catalog goal by key through the repository's getTeamRoster call and cancels the
 * repository if the subscriber disposes; a null key errors at once.
 */
package goals

import goals.domain.CatalogGoal
import app.api.ScoreRepository
import io.reactivex.Single

class FetchCatalogGoal(
        private val catalogGoalsRepository: ScoreRepository
) {
    fun getCatalogGoal(goalKey: String?): Single<CatalogGoal> {
        if (goalKey == null) return Single.error(Exception("goalKey is null"))
        return catalogGoalsRepository
                .getTeamRoster(goalKey)
                .doOnDispose { catalogGoalsRepository.cancel() }
    }
}
