/*
 * Returns the pending action source's Single<Intent> as it is, with no mapping or scheduling.
 */
package pendingintent

import android.content.Intent
import deeplink2.PendingActionSource
import io.reactivex.Single

class PendingIntentProvider (private val pendingActionRepository: PendingActionSource){
    fun getPendingIntents(): Single<Intent> {
        return pendingActionRepository.pendingAction()
    }
}
