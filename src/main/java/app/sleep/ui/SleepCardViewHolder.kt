/*
 * Binds a sleep summary card. It shows the model's value text and makes the whole card clickable,
 * passing the item view's context to the model's click action.
 */
package app.sleep.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import app.uimodel.SleepSummaryUiModel
import ui3.Recyclable

/**
 * Sleep card item view holder.
 */
class SleepCardViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    fun bind(uiModel: SleepSummaryUiModel) {
        // The listener is set again on each bind, so a recycled card acts on the model it was last
        // bound to.
        itemView.setOnClickListener { view ->
            onCardClick(uiModel, this@SleepCardViewHolder, view)
        }
        itemView.findViewById<TextView>(WidgetIds.sleepCardValue).text = uiModel.value
    }

    private fun onCardClick(
            uiModel: SleepSummaryUiModel,
            holder: SleepCardViewHolder,
            view: View
    ) {
        uiModel.onClickAction(holder.itemView.context)
    }

    companion object Factory {
        /**
         * Inflates the card without attaching it, leaving attachment to the RecyclerView.
         */
        fun create(parent: ViewGroup): SleepCardViewHolder =
                SleepCardViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                ResourceIdsOne.sleepCardItem,
                                parent,
                                false))
    }
}
