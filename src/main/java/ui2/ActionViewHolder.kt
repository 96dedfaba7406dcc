/*
 * Row view holder that shows a title and runs a caller-supplied action with the item's Context
 * when the row is tapped; create inflates the shared link row layout.
 */
package ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R

open class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  fun bind(title: String?, action: (Context) -> Unit) {
    with(itemView) {
      findViewById<TextView>(R.id.linkTitleTv).text = title
      // Rebinding replaces the previous listener, so a recycled holder runs only the latest
      // action.
      setOnClickListener { dispatchClick(action, this@ActionViewHolder, it) }
    }
  }

  companion object FACTORY {

    fun create(parent: ViewGroup): ActionViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.link_item_layout, parent, false)
      return ActionViewHolder(view)
    }

    private fun dispatchClick(
      action: (Context) -> Unit,
      viewHolder: ActionViewHolder,
      view: View
    ) {
      action(viewHolder.itemView.context)
    }
  }
}
