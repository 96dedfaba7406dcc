/*
 * Acknowledges consent by returning an already completed Completable, so callers continue at once
 * and nothing is shown.
 */
package app.onboarding

import androidx.fragment.app.FragmentActivity
import io.reactivex.Completable

class CompletingAcknowledger : ConsentAcknowledger {

    override fun acknowledge(activity: FragmentActivity): Completable =
        Completable.complete()

}
