/*
 * Fills one history row of the activity details list; create inflates the row layout and bind
 * copies the formatted date, value text, value name and source into its text views.
 */
package app.activitydetails.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activitydetails.ui.ActivityDetailsUiModel.ActivitiesDetailsHistoryUiModel
import com.ralnoto.tracker.legacy.utils.DateTimeUtils
import com.zaldatix.mobile.mywellbeing.R

class ActivityHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val dateView: TextView = view.findViewById(R.id.dateTv)
    private val valueView: TextView = view.findViewById(R.id.valueTv)
    private val valueTypeView: TextView = view.findViewById(R.id.valueTypeTv)
    private val sourceView: TextView = view.findViewById(R.id.sourceTv)

    fun bind(item: ActivitiesDetailsHistoryUiModel) {
        dateView.setText(DateTimeUtils.formatDateString(itemView.context, item.date))
        valueView.setText(item.valueFormatted)
        valueTypeView.setText(item.valueName)
        sourceView.setText(item.source)
    }

    companion object {

        fun create(parent: ViewGroup): ActivityHistoryViewHolder {
            // The row is inflated with attachToRoot false because RecyclerView attaches the view
            // itself; parent is still passed so its layout parameters are resolved.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_history_item_layout, parent, false)
            return ActivityHistoryViewHolder(view)
        }
    }
}
