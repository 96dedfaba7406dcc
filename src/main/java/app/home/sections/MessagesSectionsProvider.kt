/*
 * Fetches goal completion messages from the repository and wraps each returned item in a
 * MessageUiModel.
 */
package app.home.sections

import app.messages.MessagesRepository
import goal.domain.MessageUiModel
import io.reactivex.Single

class MessagesSectionsProvider(
    private val messagesSectionRepository: MessagesRepository
) {

    companion object

    /**
     * Keeps the repository's order, and an empty result gives an empty list.
     */
    fun loadMessages(): Single<List<MessageUiModel>> =
        messagesSectionRepository.getMessagesByCategoryAndCauseIds("goal_completion")
            .map { it.items.map { MessageUiModel(it) } }
}
