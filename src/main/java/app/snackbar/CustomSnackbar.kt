/*
 * Snackbar whose content view supplies its own layout, with empty content animations. withAction
 * turns the message text into "message action" and makes only the action part clickable. A
 * dismissed flag records any dismiss() call, so the snackbar can later be told apart from one that
 * merely is not showing.
 */
package app.snackbar

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ids.WidgetIds
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.ralnoto.tracker.legacy.utils.AppLog
import ui3.setForegroundColor
import ui3.setTypeface
internal class CustomSnackbar(parent: ViewGroup, view: View) : BaseTransientBottomBar<CustomSnackbar>(parent, view, object : ContentViewCallback {
    override fun animateContentIn(delay: Int, duration: Int) {}
    override fun animateContentOut(delay: Int, duration: Int) {}
}) {

    private class ActionSpan(private val listener: () -> Unit) : ClickableSpan() {
        override fun onClick(textView: View) {
            listener.invoke()
        }

        /**
         * Left empty so the default link colour and underline are not applied. The span keeps the
         * typeface and colour copied onto it below.
         */
        override fun updateDrawState(ds: TextPaint) {
        }
    }

    private var dismissed = false
    fun isDismissed() = dismissed

    fun withAction(actionMessage: String, listener: () -> Unit): BaseTransientBottomBar<*> {
        try {
            val txtMessage: TextView = view.findViewById(WidgetIds.snackbarMessageTv)
            val spannable = SpannableString(txtMessage.text.toString() + " " + actionMessage)
            // For message "Saved" and action "Undo", the text is "Saved Undo" (length 10), so the
            // span covers 6 to 10, exactly "Undo".
            val startIndex = spannable.length - actionMessage.length
            val endIndex = spannable.length
            spannable.setSpan(ActionSpan(listener), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val txtAction: TextView = view.findViewById(WidgetIds.mockSnackBarActionTv)
            // The action's look is copied from the action TextView in the layout, so the clickable
            // text matches its style.
            spannable.setTypeface(txtAction.typeface, txtAction.textSize, startIndex, endIndex)
            spannable.setForegroundColor(txtAction.currentTextColor, startIndex, endIndex)

            txtMessage.text = spannable
            // Without a movement method, taps on the ClickableSpan would not reach the listener.
            txtMessage.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Throwable){
            AppLog.logException(e)
        }
        return this
    }

    override fun dismiss() {
        super.dismiss()
        // Set after the base dismiss and never cleared, so once true it stays true for this
        // instance.
        this.dismissed = true
    }
}
