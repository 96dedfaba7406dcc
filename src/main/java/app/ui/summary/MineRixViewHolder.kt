package app.ui.summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.R

/**
 * Row holder for the summary section of the health score details list. Its layout hosts
 * MineRixPagerFragment, which reads the sections from the activity's MineRixViewModel, so the
 * holder itself binds nothing.
 */
internal class MineRixViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object FACTORY {
        fun create(parent: ViewGroup): MineRixViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.hs_details_minerix_item_layout, parent, false)

            return MineRixViewHolder(view)
        }
    }
}
