package deeplink2

import android.content.Intent
import app.resources.IntentResolver
import io.reactivex.Single

class DeeplinkPendingActionSource(
        private val deeplinkingResolver: IntentResolver
): PendingActionSource{

    /**
     * createIntent (the pending intent) runs once, when this method is called; subscribers later see that same
     * Intent rather than a fresh read.
     */
    override fun pendingAction(): Single<Intent> = Single.just(deeplinkingResolver.createIntent())
}
