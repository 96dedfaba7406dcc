/*
 * Shows a consent popup over an activity, in which a switch gates a continue action and a text and
 * an icon both open the configured privacy URL in a browser. show inflates the layout, wires the
 * listeners, then sizes and centres a focusable PopupWindow, and only after it is shown dims
 * everything behind it. The caller's onContinueClick runs only when the continue view is clicked
 * while the switch is on.
 */
package app.consent

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import browser.BrowserLauncher
import com.zaldatix.mobile.mywellbeing.R
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.NetworkUtils
import com.ralnoto.tracker.legacy.utils.ViewUtils

class ConsentDialogs {
    companion object {

        fun show(activity: Activity, onContinueClick: () -> Unit) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.zaldatix_biometric_dialog, null, false)
            view as ViewGroup
            val consentSwitch = view.findViewById<SwitchCompat>(R.id.consentSc)
            val continueTextView = view.findViewById<TextView>(R.id.continueTv)

            // Keeps the continue view's enabled state in step with the switch; its state before
            // the first toggle comes from the layout.
            consentSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                continueTextView.isEnabled = isChecked
            }

            continueTextView.setOnClickListener { onContinueClicked(consentSwitch, onContinueClick, it) }
            view.findViewById<View>(R.id.privacyPolicyTv).setOnClickListener { onPrivacyPolicyTextClicked(activity, it) }
            view.findViewById<View>(R.id.privacyPolicyIv).setOnClickListener { onPrivacyPolicyIconClicked(activity, it) }

            val size = ViewUtils.getRealScreenSize(activity)
            val diff: Int = ViewUtils.dpToPx(activity, 70)
            // Width is the real screen width minus 70dp, e.g. 1080px at density 3 gives 1080 - 210
            // = 870px, and the last argument makes the popup focusable so it takes touch and key
            // input.
            val popupWindow = PopupWindow(view, size.x - diff, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow.elevation = view.elevation
            popupWindow.animationStyle = com.fenveria.model.R.style.Animation_AppCompat_Dialog
            popupWindow.showAtLocation(activity.window.decorView.rootView, Gravity.CENTER, 0, 0)
            // Must follow showAtLocation, because only a shown popup's root view carries
            // WindowManager.LayoutParams; called earlier, the cast fails and the dim is merely
            // logged and skipped.
            popupWindow.applyFullScreenDim()
        }

        /**
         * Checks the switch again on click, so the callback cannot run with consent off even when
         * the layout leaves the view enabled.
         */
        private fun onContinueClicked(consentSwitch: SwitchCompat, onContinueClick: () -> Unit, view: View) {
            if (consentSwitch.isChecked) onContinueClick()
        }

        private fun onPrivacyPolicyTextClicked(activity: Activity, view: View) {
            openPrivacyPolicy(activity)
        }

        private fun onPrivacyPolicyIconClicked(activity: Activity, view: View) {
            openPrivacyPolicy(activity)
        }

        /**
         * Text and icon share this path, so both always open the same URL, the string resource
         * after NetworkUtils.ensureHttpScheme.
         */
        private fun openPrivacyPolicy(activity: Activity) {
            BrowserLauncher.openUrl(
                activity,
                NetworkUtils.ensureHttpScheme(activity.getString(R.string.data_privacy_and_security_url))
            )
        }

        // Dims the content behind the popup window
        private fun PopupWindow.applyFullScreenDim() {
            try {
                // Edits the existing window params in place and pushes them back with
                // updateViewLayout, which only works on a view the window manager already holds.
                contentView.rootView.let { container ->
                    contentView.context.getSystemService(Context.WINDOW_SERVICE)
                        .let { it as WindowManager }
                        .apply {
                            (container.layoutParams as WindowManager.LayoutParams).apply {
                                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                                // On Android's 0 to 1 scale this darkens the content behind to 60
                                // percent of full dim.
                                dimAmount = 0.6f
                            }.also { updateViewLayout(container, it) }
                        }
                }
            } catch (t: Throwable) {
                // Any failure here, such as the cast above, is logged and the popup stays shown
                // without dimming.
                AppLog.logException(t)
            }
        }
    }
}
