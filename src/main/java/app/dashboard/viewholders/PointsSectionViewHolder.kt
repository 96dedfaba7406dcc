/*
 * Holds the points section header; it has no bind method, so callers fill the title through
 * getTitleView.
 */
package app.dashboard.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import ui3.Recyclable

class PointsSectionViewHolder (view: View) : RecyclerView.ViewHolder(view), Recyclable {

    private val titleTextView: TextView = view.findViewById(ViewIds.pointsSectionTitleTv)

    fun getTitleView(): TextView {
        return titleTextView
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): PointsSectionViewHolder {
            // Inflates with attachToRoot false, so the parent supplies layout params while
            // RecyclerView attaches the view itself.
            val v = LayoutInflater.from(parent.context).inflate(LayoutRes2.item_points_section, parent, false)
            return PointsSectionViewHolder(v);
        }
    }
}
