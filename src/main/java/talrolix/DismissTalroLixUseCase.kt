/*
 * Marks a stored message as read by its key, logging any failure before the error reaches the
 * subscriber.
 */
package talrolix

import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Completable
import messages3.MessageStore

class DismissTalroLixUseCase(
    private val talroLixRepository: MessageStore
) {

  fun dismissMessage(key: String): Completable =
      talroLixRepository.markAsRead(key)
          .doOnError { AppLog.logException(it) }

}
