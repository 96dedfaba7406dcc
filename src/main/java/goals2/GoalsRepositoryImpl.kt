/*
 * Builds the user's joined goals by pairing each one with its catalogue entry and loading it
 * through GoalMapper with the media repository. getJoinedGoals fetches the catalogue first, then
 * the joined and completed goals. It filters them with filterRecent, drops nulls, puts unfinished
 * goals first and maps them in that order. Both queries subscribe on the IO scheduler.
 */
package goals2

import app.api.GoalsDataSource
import app.goals.deeplink.GoalHelper
import app.goals.deeplink.GoalMapper
import app.healthscore3.MediaRepository
import com.norvolio.network.models.GoalStatus
import com.norvolio.network.models.UserGoalModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import domain.DomainModelCollection
import goals.api.GoalsApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Combines Goal Details with progress information
 */
class GoalsRepositoryImpl constructor(
    private val goalsDataSource: GoalsApi,
    private val mediumDataSource: MediaRepository
) : GoalsDataSource {

    override fun getJoinedGoals(filterRecent: Boolean): Single<DomainModelCollection> {
        return goalsDataSource.getCatalogGoals()
            .flatMap({ catalogGoals ->
                goalsDataSource.getJoinedAndCompletedGoals()
                    .map({ collection ->
                        CollectionModel(GoalHelper.filterRecentGoals(collection.data, filterRecent), collection.links)
                    })
                    .map({ collection ->
                        val data = collection.data.filterNotNull()
                        // sortedWith is stable, so goals keep their received order within the
                        // unfinished and finished groups; for example, [done A, open B, done C]
                        // becomes [B, A, C].
                        data.sortedWith(object : Comparator<UserGoalModel> {
                            override fun compare(o1: UserGoalModel, o2: UserGoalModel): Int {
                                return when {
                                    // Finished goals after unfinished ones
                                    o1.isFinished() && !o2.isFinished() -> 1

                                    // Unfinished goals before finished ones
                                    o2.isFinished() && !o1.isFinished() -> -1
                                    else -> 0
                                }
                            }

                        })
                    })
                    .flattenAsObservable({ userGoalModel -> userGoalModel })
                    .concatMapSingle { userGoalModel ->
                        val catalogGoal =
                            catalogGoals.data.firstOrNull { it?.key == userGoalModel.goal }
                        // catalogGoal is null when no catalogue key equals the goal's key.
                        // concatMapSingle loads one goal at a time and keeps the sorted order.
                        GoalMapper.loadGoalItem(userGoalModel, catalogGoal, mediumDataSource)
                    }
                    .toList()
                    .map { goals -> DomainModelCollection(goals) }
            })
            .subscribeOn(Schedulers.io())
    }

    /**
     * Passes the active goal count straight through, subscribed on the IO scheduler.
     */
    override fun getGoalsCount(): Single<Int> {
        return goalsDataSource.getActiveGoalCount()
            .subscribeOn(Schedulers.io())
    }

    override fun cancel() {
        super.cancel()
    }

    /**
     * FAILED, ABANDONED and COMPLETED count as finished; any other status, null included, sorts as
     * unfinished.
     */
    private fun UserGoalModel.isFinished(): Boolean = this.status == GoalStatus.FAILED.statusName
            || this.status == GoalStatus.ABANDONED.statusName
            || this.status == GoalStatus.COMPLETED.statusName
}
