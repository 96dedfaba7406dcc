package messages

import app.messages.MessagesRepository
import io.reactivex.Completable

/**
 * Marks a message completed (read), which removes it from the messages section.
 */
class PostMessageCompletedUseCase(private val messagesRepository: MessagesRepository) {

    fun execute(messageId: String): Completable = messagesRepository.markRead(messageId)
}
