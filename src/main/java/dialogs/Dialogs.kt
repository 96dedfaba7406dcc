package dialogs

import android.app.Activity
import android.view.View
import android.webkit.CookieManager
import androidx.appcompat.app.AlertDialog
import com.zaldatix.mobile.mywellbeing.R
import io.reactivex.disposables.CompositeDisposable

/**
 * Dialogs of the start screens: the web session's end after a sign-out from the web flow (the
 * web sign-in keeps its session in the web view's cookies, which are cleared), and the notice
 * that an opened link waits until the app is ready. Written from its callers
 * (WolWelcomeActivity.handleWebLogout, DefaultDeeplinkingActivity.resolveIntent).
 */
class Dialogs private constructor() {

    companion object {
        private val INSTANCE = Dialogs()

        @JvmStatic
        fun getInstance(): Dialogs = INSTANCE
    }

    /** Ends the web session and tells the user they are signed out. */
    fun showWebLogout(activity: Activity, disposables: CompositeDisposable, rootView: View?) {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        AlertDialog.Builder(activity)
            .setMessage(R.string.web_logout_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** The opened link waits until the app is ready; onClosed runs when the notice is closed. */
    fun show(activity: Activity, disposables: CompositeDisposable, rootView: View?, onClosed: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.deeplink_pending_message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClosed() }
            .show()
    }
}
