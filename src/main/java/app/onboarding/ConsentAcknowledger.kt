/*
 * Contract for a consent step that runs against a FragmentActivity and reports its end through the
 * returned Completable.
 */
package app.onboarding

import androidx.fragment.app.FragmentActivity
import io.reactivex.Completable

interface ConsentAcknowledger {
    fun acknowledge(activity: FragmentActivity): Completable
}
