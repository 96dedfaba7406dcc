package app.newyears

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.R

/**
 * Row holder for the health score timeline of the details list. Its layout hosts
 * TimelinePagerFragment, which reads the timeline from the activity's MineRixViewModel, so the
 * holder itself binds nothing.
 */
internal class TimelineViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object FACTORY {
        fun create(parent: ViewGroup): TimelineViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.hs_details_timeline_item_layout, parent, false)

            return TimelineViewHolder(view)
        }
    }
}
