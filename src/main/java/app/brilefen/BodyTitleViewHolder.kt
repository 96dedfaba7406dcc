/*
 * Renders a section title row whose chevron opens a popup menu. The factory inflates the row
 * layout. bind sets the title and wires the chevron click. The click handler passes MenuPopup.show
 * the row's context, the row as a root view group, the chevron as anchor and the model's menu
 * items.
 */
package app.brilefen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import menu.popup.MenuPopup
import res.R
import app.ui.model.BodyTitleUiModel

class BodyTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object FACTORY {

        fun create(parent: ViewGroup): BodyTitleViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.body_values_title, parent, false)
            return BodyTitleViewHolder(view)
        }
    }

    fun bind(bodyTitleUiModel: BodyTitleUiModel) {
        itemView.findViewById<TextView>(R.id.item_text).text = bodyTitleUiModel.title
        val menuChevron: View = itemView.findViewById(R.id.item_chevron)
        itemView.findViewById<TextView>(R.id.item_chevron).setOnClickListener { v: View ->
            onChevronClicked(
                this,
                menuChevron,
                bodyTitleUiModel,
                v
            )
        }
    }

    private fun onChevronClicked(
        holder: BodyTitleViewHolder,
        menuChevron: View,
        bodyTitleUiModel: BodyTitleUiModel,
        v: View
    ) {
        val context = holder.itemView.context
        // The cast requires the inflated layout's root to be a ViewGroup; otherwise the click
        // throws ClassCastException.
        val rootView = holder.itemView as ViewGroup
        MenuPopup.show(
            context,
            rootView,
            menuChevron,
            bodyTitleUiModel.menuItems
        )
    }
}
