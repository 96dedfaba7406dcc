/*
 * Wraps account revocation as a sync task. Subscribing runs removeAccount once: it looks up the
 * account through DeeplinkingLauncher and revokes it with TokenManager only if one is found.
 */
package app.sync2

import android.accounts.AccountManager
import android.content.Context
import app.auth.token.TokenManager
import deeplinking.DeeplinkingLauncher
import io.reactivex.Observable

class AccountRemover(private val context: Context) : SyncTask<Unit> {

    private fun removeAccount() {
        val account = DeeplinkingLauncher.findAccount(AccountManager.get(context))
        // A null account skips revocation, and the Observable still emits Unit.
        account?.let {TokenManager.revokeAccount(it)}
    }
    override fun toObservable(): Observable<Unit> = Observable.fromCallable (this::removeAccount)

}
