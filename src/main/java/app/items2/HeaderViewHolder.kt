/*
 * Binds a section header row's text, preferring a string resource over plain text. Factory.create
 * inflates the header layout for a RecyclerView parent.
 */
package app.items2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import ui.AboutNavHeaderUiModel
import ui3.Recyclable

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    fun bindHeader(item: AboutNavHeaderUiModel) {
        // Only one branch runs, since let returns a non-null Unit when stringRes is set; each
        // branch looks the TextView up on its own.
        item.stringRes?.let { itemView.findViewById<TextView>(WidgetIds.itemText).setText(it) }
            ?: itemView.findViewById<TextView>(WidgetIds.itemText).setText(item.text)
    }

    companion object Factory {
        fun create(parent: ViewGroup): HeaderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                ResourceIdsOne.headerItem,
                parent,
                false
            )
            return HeaderViewHolder(view)
        }
    }
}
