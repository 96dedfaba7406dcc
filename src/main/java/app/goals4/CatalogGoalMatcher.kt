/*
 * Pairs a completed user goal with its catalog entry and hands both, with the repository's media
 * source, to GoalMapper to build the domain model.
 */
package app.goals4

import com.norvolio.network.models.CatalogGoalModel
import com.norvolio.network.models.UserGoalModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import app.goals5.CompletedGoalDomainModel
import app.goals.deeplink.GoalMapper
import io.reactivex.SingleSource

class CatalogGoalMatcher(
    private val catalogGoals: CollectionModel<CatalogGoalModel>,
    private val goalsRepository: GoalsRepository,
) {
    operator fun invoke(userGoalModel: UserGoalModel): SingleSource<out CompletedGoalDomainModel> {
        // Takes the first catalog entry whose key equals the goal; null entries never match, and
        // no match passes null.
        return GoalMapper.loadGoalWithFormat(
            userGoalModel = userGoalModel,
            catalog = catalogGoals.data.find { it?.key == userGoalModel.goal },
            mediumDataSource = goalsRepository.mediumDataSource
        )
    }
}
