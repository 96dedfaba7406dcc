/*
 * Waits for the data source's update and picks the catalog goal with the matching key. The first
 * collection item must be AvailableGoals containing that key, or the mapping throws. The source is
 * cancelled on the first value or on dispose, and singleOrError fails if nothing arrives.
 */
package goals

import goals.domain.AvailableGoals
import goals.domain.CatalogGoal
import app.api.SportsDataSource
import io.reactivex.Single

class ObserveCatalogGoal(
    private val availableGoalsRepository: SportsDataSource
) {

    fun observeCatalogGoal(goalKey: String?): Single<CatalogGoal> {
        if (goalKey == null) return Single.error(Exception("goalKey is null"))
        return availableGoalsRepository
                .observeUpdates()
                .map { goals ->
                    (goals.items.firstOrNull() as? AvailableGoals)
                            ?.items
                            ?.firstOrNull { it.key == goalKey }
                            ?: throw Exception("Catalog goal not found")
                }
                // Stop the repository updates once the first value has arrived
                .doOnNext { availableGoalsRepository.cancel() }
                .doOnDispose { availableGoalsRepository.cancel() }
                .singleOrError()
    }
}
