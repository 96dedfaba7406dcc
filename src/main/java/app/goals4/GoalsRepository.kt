/*
 * Builds the completed-goals state. It loads the goal catalog, then the user's completed goals,
 * and sorts them latest first. It matches each goal against the catalog and collects the results
 * into one domain collection.
 */
package app.goals4

import com.norvolio.network.models.CatalogGoalModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import domain.DomainModelCollection
import goals.api.GoalsApi
import io.reactivex.Single
import app.healthscore3.MediaRepository
import schedulers.AppSchedulers
import app.state2.StateProvider

class GoalsRepository(
    private val goalsDataSource: GoalsApi,
    internal val mediumDataSource: MediaRepository,
) : StateProvider {
    override fun observeState(): Single<DomainModelCollection> {
        return goalsDataSource.getCatalogGoals()
            .flatMap { catalogGoals: CollectionModel<CatalogGoalModel> ->
                return@flatMap goalsDataSource.getCompletedGoals()
                    .map { UserGoalsSorter.sort(it) }
                    .flattenAsObservable { GoalsListFlattener.flatten(it) }
                    .concatMapSingle(CatalogGoalMatcher(catalogGoals, this)::invoke)
                    .toList()
                    .map { GoalsResultMapper.map(it) }
            }
            .subscribeOn(AppSchedulers.io())
    }

}
