/*
 * Binds a title-and-button row. It sets the title, shows the button label with its icon at the end
 * and forwards button clicks to the model's onClick with the button's context.
 */
package app.sleep.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import app.uimodel.TitleWithButtonUiModel
import ui3.Recyclable

/**
 * Title with button item view holder.
 */
class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    fun bind(uiModel: TitleWithButtonUiModel) {
        itemView.findViewById<TextView>(WidgetIds.titleText).text = uiModel.title
        itemView.findViewById<TextView>(WidgetIds.buttonText).apply {
            text = uiModel.buttonText
            // The icon goes in the end (right) slot at its intrinsic size, and the other three
            // slots are cleared.
            setCompoundDrawablesWithIntrinsicBounds(
                    null, null, itemView.context.getDrawable(uiModel.buttonIconResId), null)
            // The listener is replaced on every bind, so a recycled holder calls back into the
            // model it was last bound to, not an earlier one.
            setOnClickListener { view ->
                onButtonClick(uiModel, this@apply, view)
            }
        }
    }

    private fun onButtonClick(
            uiModel: TitleWithButtonUiModel,
            view: TextView,
            view1: View) {
        uiModel.onClick(view.context)
    }

    companion object Factory {
        /**
         * attachToRoot is false because the RecyclerView attaches item views itself. Parent is
         * still passed so the layout params from the XML are resolved.
         */
        fun create(parent: ViewGroup): ButtonViewHolder =
                ButtonViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                ResourceIdsOne.titleWithButtonItem,
                                parent,
                                false))
    }
}
