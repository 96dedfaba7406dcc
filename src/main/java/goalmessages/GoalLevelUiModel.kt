package goalmessages

import app.messages.MessagesRepository
import domain.DomainModel
import goal.domain.MessageUiModel
import goals.GoalCompletionMessage
import io.reactivex.Observable

/**
 * The goal completion messages the user has not seen yet, each as the message model that the goal
 * mapper turns into a completion dialog.
 */
class GoalLevelUiModel(private val messagesRepository: MessagesRepository) {

    fun execute(): Observable<List<DomainModel>> =
        messagesRepository
            .getMessagesByCategoryAndCauseIds(GoalCompletionMessage.GOAL_COMPLETION_MESSAGE_CATEGORY, null, false)
            .map<List<DomainModel>> { collection -> collection.items.map { MessageUiModel(it) } }
            .toObservable()
}
