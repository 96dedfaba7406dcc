/*
 * Holds the views of one action row and binds an ActionItem to them. A click on the row calls the
 * item's action with the clicked view's context.
 */
package rewards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds

class ActionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val iconView: ImageView = itemView.findViewById(ViewIds.sectionActionItemIcon)
    private val titleView: TextView = itemView.findViewById(ViewIds.sectionActionItemTitle)
    private val chevronView: ImageView = itemView.findViewById(ViewIds.sectionActionItemChevron)

    private fun handleClick(item: ActionItem, view: View) {
        item.action(view.context)
    }

    /**
     * The click listener is replaced on each bind, so a recycled row runs only its current item's
     * action.
     */
    fun bind(item: ActionItem) {
        itemView.setOnClickListener {
            handleClick(item, it)
        }

        iconView.setImageDrawable(item.icon)
        titleView.text = item.title
    }
}
