/*
 * Shows a message in which one part acts as a link. bindMessage marks the first occurrence of
 * messageActionPart with a LinkSpan that calls the given action, styled like the hidden mock link
 * view. LinkMovementMethod routes touches on the text to that span.
 */
package app.goals.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import ui3.setForegroundColor
import ui3.setTypeface
class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindMessage(
        messageFull: String,
        messageActionPart: String,
        action: (Context) -> Unit
    ) {
        val goalViewTv = itemView.findViewById<TextView>(WidgetIds.messageTv)
        val spannableString = SpannableString(messageFull)

        val linkSpan = LinkSpan(action, goalViewTv)

        // Example: messageFull "Do more. See all" and action part "See all" give start 9 and end
        // 16. If the part is absent the text is shown without a link; an empty part matches at 0
        // and gives an empty span.
        val linkStart = messageFull.indexOf(messageActionPart)

        if (linkStart != -1) {
            val linkEnd = linkStart + messageActionPart.length
            spannableString.setSpan(
                linkSpan,
                linkStart,
                linkEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The hidden mock link view supplies the link's typeface, size and color
            val mockLinkTv = itemView.findViewById<TextView>(WidgetIds.mockLinkTv)
            spannableString.setTypeface(mockLinkTv.typeface,
                mockLinkTv.textSize,
                linkStart,
                linkEnd)

            spannableString.setForegroundColor(mockLinkTv.currentTextColor,
                linkStart,
                linkEnd)
        }

        goalViewTv.text = spannableString
        // Without this movement method the ClickableSpan would not receive clicks.
        goalViewTv.movementMethod = LinkMovementMethod.getInstance()
    }

    private class LinkSpan(
        private val action: (Context) -> Unit,
        private val textView: TextView
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            action(view.context)
        }

        /**
         * Replaces ClickableSpan's default drawing, which would apply the link color and an
         * underline, so the span keeps the mock view's styling; it only asks the text view to
         * redraw.
         */
        override fun updateDrawState(ds: TextPaint) {
            textView.postInvalidate()
        }
    }

    companion object {
        fun create(parent: ViewGroup): MessageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ResourceIdsOne.messageViewHolder, parent, false)
            return MessageViewHolder(view)
        }
    }
}
