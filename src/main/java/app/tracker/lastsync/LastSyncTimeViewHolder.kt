/*
 * Builds the last sync sentence from a string template and makes its trailing link text clickable.
 * The holder inflates the section layout. Binding fills the icon and formats the template with the
 * tracker name, time and link text. It then styles the link range with the color and typeface of a
 * separate link view and attaches a click span that navigates to the model's destination.
 */
package app.tracker.lastsync

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.R
import app.trackers.ui.TrackersNavigator
import com.ralnoto.tracker.legacy.common.TypefaceSpan
import ui3.LinkClickMovement
import ui3.TemplateFormatter
import ui3.colorForEnabledPressed

class LastSyncTimeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(lastSyncTimeUiModel: TrackersLastSyncTimeUiModel, newLine: Boolean, parentActivity: Activity, analyticsTitle:String) {
        ViewHolderFactory.bindLastSyncSection(itemView, lastSyncTimeUiModel, newLine, parentActivity, analyticsTitle)
    }

    companion object ViewHolderFactory {
        fun create(parent: ViewGroup, attachToRoot: Boolean = false) = LastSyncTimeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.principal_trackers_last_sync, parent, attachToRoot)
        )

        /**
         * Binds [TrackersLastSyncTimeUiModel] to the last sync time section.
         */
        fun bindLastSyncSection(lastSyncTimeSection: View, lastSyncTimeUiModel: TrackersLastSyncTimeUiModel, newLine: Boolean = false, parentActivity: Activity, analyticsTitle:String) {
            // With newLine set, the line break is added in front of the link value, not to the
            // link text that is searched for later, so the span covers only the words.
            val leadingNewLine = if(newLine) "\n" else ""
            val lastSyncTimeTemplate = lastSyncTimeSection.context.getString(R.string.lastSyncTimeTemplate)
            val linkText = lastSyncTimeSection.context.getString(lastSyncTimeUiModel.linkStringResId).let {
                //Join the words of the link text with non-breaking spaces.
                val nonBreakingSpace = lastSyncTimeSection.context.getString(R.string.non_breaking_space)
                it.replace(" ", nonBreakingSpace)
            }
            val formattedText = TemplateFormatter.format(lastSyncTimeTemplate, "tracker" to lastSyncTimeUiModel.trackerLabel,
                    "time" to lastSyncTimeUiModel.timeLabel,
                    "link" to leadingNewLine + linkText)
            val linkContainer: View = lastSyncTimeSection.findViewById(R.id.trackers_last_sync_link_container)
            val lastSyncTimeTextView = lastSyncTimeSection.findViewById(R.id.trackers_last_sync_desc) as TextView
            // This view only supplies the link color, color states, typeface and size; the visible
            // link is drawn inside the description text.
            val mockLinkTv: TextView = lastSyncTimeSection.findViewById(R.id.trackers_last_sync_link)
            val iconImageView = lastSyncTimeSection.findViewById(R.id.trackers_last_sync_icon) as ImageView
            iconImageView.setImageResource(lastSyncTimeUiModel.iconResId)
            linkContainer.visibility = View.VISIBLE
            val colorStateListLinkText = mockLinkTv.textColors
            val linkTextViewColor = mockLinkTv.currentTextColor
            // The link range is found by searching the formatted text for the first occurrence of
            // the link text; for example, a 9-character link found at index 30 gives the range 30
            // to 39.
            val linkTextStart = formattedText.indexOf(linkText)
            val linkTextEnd = linkTextStart + linkText.length
            SpannableStringBuilder(formattedText).apply {
                setSpan(ForegroundColorSpan(linkTextViewColor), linkTextStart, linkTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(TypefaceSpan(mockLinkTv.typeface, mockLinkTv.textSize), linkTextStart, linkTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The pressed color comes from the link view's color states; a tap navigates with
                // the given analytics title to the destination chosen by the mapper.
                setSpan(LinkClickMovement.createSpan(linkTextViewColor, colorStateListLinkText.colorForEnabledPressed(linkTextViewColor)) {
                    TrackersNavigator.navigate(parentActivity, analyticsTitle, lastSyncTimeUiModel.onClickDestination)
                }, linkTextStart, linkTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                lastSyncTimeTextView.text = this
                // The click span receives taps only when the text view has this movement method.
                lastSyncTimeTextView.movementMethod = LinkClickMovement
            }
        }
    }
}
