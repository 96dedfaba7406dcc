package ui2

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
import app.R
import ui3.setForegroundColor
import ui3.setTypeface
/**
 * [LinkMessageViewHolder] enables a [linkTextView] to trigger a given [action] if the
 * clickable text ([messageActionPart]) is clicked.
 *
 * [messageFull] is the whole message shown in the [linkTextView]. It can contain the [messageActionPart].
 * That's the part that will be colorized and triggers [action] when clicked.
 *
 */
class LinkMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  fun bindLinkMessage(messageFull: String, messageActionPart: String, action: (Context) -> Unit) {
    with(itemView) {
      val linkTextView = findViewById<TextView>(R.id.linkMessageTv)
      val message = SpannableString(messageFull)
      val actionLinkSpan = ActionLinkSpan(action, linkTextView)

      // Only the first occurrence is linked; an empty action part matches at index 0 and spans
      // nothing.
      val startIndex = messageFull.indexOf(messageActionPart)

      // When the action part is absent, the full message is shown plain and unclickable.
      if (startIndex != -1) {
        // For example, "Tap here" in "Please Tap here" gives start 7, end 15.
        val endIndex = startIndex + messageActionPart.length
        // mock a TextView to access applied style
        val messageActionPartStyle = findViewById<TextView>(R.id.mockLinkTv)

        // highlight message action part
        message.setSpan(actionLinkSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Typeface and size are copied from the hidden styled view so the layout controls the link
        // look.
        val typefaceSpan = messageActionPartStyle.typeface
        message.setTypeface(typefaceSpan, messageActionPartStyle.textSize, startIndex, endIndex)

        message.setForegroundColor(messageActionPartStyle.currentTextColor, startIndex, endIndex)
      }

      linkTextView.text = message
      // Without this movement method, clicks on the span never reach it.
      linkTextView.movementMethod = LinkMovementMethod.getInstance()
    }
  }

  class ActionLinkSpan(
    private val action: (Context) -> Unit,
    private val linkTextView: TextView
  ) : ClickableSpan() {
    override fun onClick(textView: View) {
      action(textView.context)
    }

    /**
     * Not calling super keeps the default underline and link colour off, leaving the spans' own
     * colour.
     */
    override fun updateDrawState(ds: TextPaint) {
      // skips the default link styling and only redraws the text view
      linkTextView.postInvalidate()
    }
  }

  companion object FACTORY {
    fun create(parent: ViewGroup): LinkMessageViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.link_action_section, parent, false)
      return LinkMessageViewHolder(view)
    }
  }
}
