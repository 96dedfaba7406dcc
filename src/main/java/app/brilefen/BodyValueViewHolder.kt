/*
 * Renders a title and value row that is clickable only when its model supplies a chevron icon.
 * With an icon, bind shows it and installs a click listener. Without one, it hides the icon and
 * clears the listener, focus and clickable state. A click forwards the row's context to the
 * model's optional onClickAction.
 */
package app.brilefen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui3.Recyclable
import res.R
import app.ui.model.BodyValueUiModel

class BodyValueViewHolder constructor(view: View) : RecyclerView.ViewHolder(view),
    Recyclable {
    companion object FACTORY {

        fun create(parent: ViewGroup): BodyValueViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.body_value_item, parent, false)
            return BodyValueViewHolder(view)
        }
    }

    fun bind(bodyValueUiModel: BodyValueUiModel) {
        itemView.findViewById<TextView>(R.id.item_title).text =
            bodyValueUiModel.title
        itemView.findViewById<TextView>(R.id.item_value).text =
            bodyValueUiModel.value
        // Both branches set every click-related property, because a recycled holder would
        // otherwise keep the listener and clickable state of an earlier row.
        bodyValueUiModel.chevronIconResId?.let { chevronIconResId ->
            itemView.findViewById<ImageView>(R.id.item_icon)
                .setVisibility(View.VISIBLE)
            itemView.findViewById<ImageView>(R.id.item_icon).setImageResource(chevronIconResId)
            itemView.setFocusable(true)
            itemView.setClickable(true)
            itemView.setOnClickListener { v ->
                onItemClicked(
                    bodyValueUiModel,
                    this,
                    v
                )
            }
            // Keeps the result of let a non-null Unit, so the run branch below runs only when
            // chevronIconResId is null.
            Unit
        } ?: run {
            itemView.findViewById<ImageView>(R.id.item_icon)
                .setVisibility(View.GONE)
            itemView.setOnClickListener(null)
            itemView.setFocusable(false)
            itemView.setClickable(false)
        }
    }

    private fun onItemClicked(
        bodyValueUiModel: BodyValueUiModel,
        holder: BodyValueViewHolder,
        v: View
    ) {
        val onClickAction: ((Context) -> Unit)? = bodyValueUiModel.onClickAction
        // A row with a chevron but no action is still clickable, and the click then does nothing.
        if (onClickAction != null) {
            val context = holder.itemView.context
            onClickAction(context)
        }
    }
}
