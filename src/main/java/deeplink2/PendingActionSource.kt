/*
 * Supplies a pending Intent as a single-value stream for later handling.
 */
package deeplink2

import android.content.Intent
import io.reactivex.Single

interface PendingActionSource{

    fun pendingAction(): Single<Intent>
}
