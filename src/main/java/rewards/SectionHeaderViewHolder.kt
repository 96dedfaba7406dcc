/*
 * Binds a SectionHeaderItem's title into a TextView that is looked up once, when the holder is
 * created.
 */
package rewards

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds

class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(ViewIds.sectionTitleTv)

    fun bind(item: SectionHeaderItem) {
        titleView.text = item.title
    }
}
