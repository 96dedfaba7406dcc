/*
 * Shows a trackers warning as a RecyclerView row. The text view first gets the plain warning text,
 * which is then replaced by a spannable where an icon stands before the message.
 */
package app.trackers.ui

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.R
import app.ui.models.TrackersWarningUiModel
import com.ralnoto.tracker.legacy.utils.AppLog
import ui3.CenteredImageSpan
import ui3.Recyclable

class TrackersWarningViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {
    companion object {
        fun create(parent: ViewGroup): TrackersWarningViewHolder =
            TrackersWarningViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.trackers_warning_prompt, parent, false))
    }

    fun bind(
        trackersWarningUiModel: TrackersWarningUiModel
    ) {
        val text = itemView.findViewById<TextView>(R.id.tv_text)
        // The plain text is set first so the warning still shows if building the icon span throws.
        text.text = trackersWarningUiModel.warning
        try {
            // The asterisk and space are placeholders. The span covers only index 0 to 1, the
            // asterisk, so the space stays between icon and text; a warning "X" becomes "* X" with
            // the icon drawn over "*".
            val message = "* ${trackersWarningUiModel.warning}"
            val sb = SpannableStringBuilder(message)
            // The leading asterisk is replaced by the warning icon
            sb.setSpan(
                CenteredImageSpan(itemView.context, trackersWarningUiModel.iconResId),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            text.setText(sb, TextView.BufferType.SPANNABLE)
        } catch (e: Throwable) {
            // A span failure is logged and does not propagate out of bind, leaving the plain text
            // in place.
            AppLog.logException(e)
        }
    }
}
