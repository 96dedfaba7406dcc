package messages

import app.messages.MessagesRepository
import io.reactivex.Completable

/**
 * Marks a message seen (true) or unseen again (false); the pair holds the message id first and
 * the seen flag second.
 */
class PostMessageSeenUseCase(private val messagesRepository: MessagesRepository) {

    fun execute(params: Pair<String, Boolean>): Completable =
        messagesRepository.setMessageSeen(params.first, params.second)
}
