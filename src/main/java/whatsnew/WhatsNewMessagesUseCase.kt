package whatsnew

import app.whatsnew.WhatsNewMessageModel
import app.whatsnew.WhatsNewRepository
import io.reactivex.Single

/**
 * The What's New messages the user has not seen yet (execute for the home screen, messages for
 * the What's New screen), and marking one seen or unseen.
 */
class WhatsNewMessagesUseCase(private val whatsNewRepository: WhatsNewRepository) {

    fun execute(): Single<List<WhatsNewMessageModel>> = whatsNewRepository.getUnseenWhatsNewMessages()

    fun setSeen(key: String, seen: Boolean) = whatsNewRepository.setMessageSeen(key, seen)
}
