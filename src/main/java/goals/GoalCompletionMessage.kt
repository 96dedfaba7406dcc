/*
 * Produces the completion message for a finished goal as an optional UI model. Only a COMPLETED or
 * FAILED status triggers a repository query, by the goal_completion category with the goal's id as
 * cause; any other status returns an empty Optional without a query.
 */
package goals

import com.norvolio.network.models.GoalStatus
import com.ralnoto.tracker.legacy.utils.OptionalValue as Optional
import goal.domain.JoinedGoalDetails
import goal.domain.MessageUiModel
import io.reactivex.Single
import app.messages.MessagesRepository

class GoalCompletionMessage(
        private val messagesSectionRepository: MessagesRepository
) {

    companion object {
        const val GOAL_COMPLETION_MESSAGE_CATEGORY = "goal_completion"
    }

    fun getCompletionMessage(params: JoinedGoalDetails): Single<Optional<MessageUiModel>> {
        return if (params.goalStatus == GoalStatus.COMPLETED || params.goalStatus == GoalStatus.FAILED) {
            messagesSectionRepository
                    .getMessageByCategoryAndCause(category = GOAL_COMPLETION_MESSAGE_CATEGORY, causeId = params.id)
                    .map {
                        when {
                            // A repository miss maps to an empty Optional, not an error.
                            it.isEmpty -> {
                                Optional()
                            }
                            else -> {
                                Optional(MessageUiModel(it.get()))
                            }
                        }
                    }
        } else {
            Single.just(Optional())
        }
    }
}
