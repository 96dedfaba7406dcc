/*
 * Binds a tracker connection row to its card layout: title, sync text and icon, an optional inline
 * warning icon, a card stroke used as a divider, and a tap that hands the row's destination to
 * TrackersNavigator. create inflates the layout without attaching it to the parent, as
 * RecyclerView expects.
 */
package app.trackers.ui

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.R
import app.score.dpToPxInt
import app.ui.models.TrackerConnectionUiModel
import com.google.android.material.card.MaterialCardView
import com.ralnoto.tracker.legacy.utils.AppLog
import ui3.Recyclable

class TrackerConnectionViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {
    companion object {
        fun create(parent: ViewGroup) =
            TrackerConnectionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.tracker_connection_item, parent, false)
            )
    }

    fun bind(
        trackerConnectionUiModel: TrackerConnectionUiModel,
        showDivider: Boolean,
        parentActivity: Activity,
        analyticsTitle: String
    ) {
        // Looked up once because the same view is written inside the run block, again for the
        // spannable, and again for visibility.
        val syncTimeView = itemView.findViewById<TextView>(R.id.view)
        itemView.run {
            findViewById<TextView>(R.id.textViewTitle).text = trackerConnectionUiModel.name
            syncTimeView.text = trackerConnectionUiModel.lastSync
            findViewById<ImageView>(R.id.imageView).setImageResource(trackerConnectionUiModel.iconResId)
            (this as? MaterialCardView)?.also {
                // The stroke is 1dp when a divider is wanted and 0 otherwise. It applies only when
                // the root view is a MaterialCardView.
                it.strokeWidth = if (showDivider) 1.dpToPxInt() else 0.dpToPxInt()
            }
        }
        trackerConnectionUiModel.warningIconResId?.also { warningIconResId ->
            try {
                // Appends a space and a star, then draws the warning icon over that last
                // character. For sync text of length 10, the string has 12 characters and the span
                // covers index 11 only.
                val spannable =
                    SpannableStringBuilder("${trackerConnectionUiModel.lastSync} *").also { stringBuilder ->
                        stringBuilder.setSpan(
                            ImageSpan(itemView.context, warningIconResId),
                            stringBuilder.length - 1,
                            stringBuilder.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                syncTimeView.setText(spannable, TextView.BufferType.SPANNABLE)
            } catch (throwable: Throwable) {
                AppLog.logException(throwable)
            }
        }
        // Visibility depends only on lastSync, so empty text hides the view even when a warning
        // icon was appended.
        syncTimeView.visibility =
            if (trackerConnectionUiModel.lastSync.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        itemView.setOnClickListener {
            // The listener is read at tap time, and rows without one ignore taps.
            trackerConnectionUiModel.listener?.also { listener ->
                TrackersNavigator.navigate(
                    parentActivity,
                    analyticsTitle,
                    listener
                )
            }
        }
    }
}
