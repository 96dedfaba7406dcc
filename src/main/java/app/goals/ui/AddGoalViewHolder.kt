/*
 * Shows the add-goal card in a RecyclerView list: create inflates its layout, bindOnClick wires
 * the card so a tap passes the model's goal destination, the analytics title and an optional
 * intent to GoalsNavigator.openGoals, and the two setters restyle the card. The holder has no
 * fields of its own, so each bind simply replaces the card's previous click listener.
 */
package app.goals.ui

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.goal.ui.GoalDestinationUiModel
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import ui3.Recyclable

class AddGoalViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    companion object {
        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the item view itself.
         */
        fun create(parent: ViewGroup): AddGoalViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ResourceIdsOne.addGoalItemLayout, parent, false)
            return AddGoalViewHolder(view)
        }
    }

    fun bindOnClick(
        addGoalUiModel: GoalDestinationUiModel,
        parentActivity: Activity,
        analyticsTitle: String,
        intent: Intent? = null
    ) {
        itemView.findViewById<View>(WidgetIds.card).setOnClickListener {
            onAddGoalClick(
                parentActivity,
                analyticsTitle,
                addGoalUiModel,
                intent,
                it
            )
        }
    }

    /**
     * The clicked view is received but not used; navigation depends only on the activity, title,
     * model destination and intent.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onAddGoalClick(
        parentActivity: Activity,
        analyticsTitle: String,
        addGoalUiModel: GoalDestinationUiModel,
        intent: Intent?,
        view: View
    ) {
        GoalsNavigator.openGoals(
            parentActivity,
            analyticsTitle,
            addGoalUiModel.goalDestination,
            intent
        )
    }

    /**
     * Each argument is a dimension resource id, resolved to pixels and truncated by toInt. Margins
     * change only when the card's layout params are MarginLayoutParams, and reassigning the params
     * makes the card lay out again.
     */
    fun setCardMargins(
        startDimenRes: Int,
        topDimenRes: Int,
        endDimenRes: Int,
        bottomDimenRes: Int
    ) {
        val start = itemView.resources.getDimension(startDimenRes).toInt()
        val top = itemView.resources.getDimension(topDimenRes).toInt()
        val end = itemView.resources.getDimension(endDimenRes).toInt()
        val bottom = itemView.resources.getDimension(bottomDimenRes).toInt()

        val card = itemView.findViewById<CardView>(WidgetIds.card)
        val layoutParams = (card.layoutParams as? ViewGroup.MarginLayoutParams)
        layoutParams?.setMargins(start, top, end, bottom)
        card.layoutParams = layoutParams
    }

    /**
     * Does nothing if the layout has no view with the cardBackground id.
     */
    fun setCardBackground(@ColorInt color: Int) {
        itemView.findViewById<View>(WidgetIds.cardBackground)?.setBackgroundColor(color)
    }

    override fun onRecycle() {
        super<Recyclable>.onRecycle()
    }
}
