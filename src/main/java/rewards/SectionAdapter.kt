/*
 * Shows a flat list of section headers and action rows in a RecyclerView. getItemViewType maps
 * each item to 0 for a header and 1 otherwise. onCreateViewHolder inflates the layout and holder
 * for that type, and onBindViewHolder casts the holder back to bind the item.
 */
package rewards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds

class SectionAdapter(private val items: List<ListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun getItemViewType(position: Int): Int {
        // Any ListItem that is not a SectionHeaderItem gets type 1 and an ActionItemViewHolder,
        // but onBindViewHolder binds it only if it is an ActionItem.
        return when (items[position]) {
            is SectionHeaderItem -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (item is SectionHeaderItem) {
            (holder as SectionHeaderViewHolder).bind(item)
        } else if (item is ActionItem) {
            (holder as ActionItemViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when(viewType) {
            0 -> {
                val view = inflater.inflate(LayoutIds.section_title, parent, false)
                SectionHeaderViewHolder(view)
            }
            1 -> {
                val view = inflater.inflate(LayoutIds.section_action_item, parent, false)
                ActionItemViewHolder(view)
            }
            else -> throw IllegalStateException("View type $viewType not supported")
        }
    }
}
