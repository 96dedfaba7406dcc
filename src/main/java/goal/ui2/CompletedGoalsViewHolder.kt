/*
 * Shows the count of completed goals as a tappable card in a RecyclerView list; the companion
 * inflates the card's layout, and bind fills in the count and wires the tap to the callback passed
 * at creation.
 */
package goal.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.ViewIds
import app.goals.model2.CompletedGoalsCountUiModel

internal class CompletedGoalsViewHolder(
    view: View,
    private val onCompetedGoalsClicked: Function0<Unit>,
) : RecyclerView.ViewHolder(view) {

    companion object CompletedGoalsFactory {
        fun create(
            parent: ViewGroup,
            onCompetedGoalsClicked: Function0<Unit>,
        ): CompletedGoalsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_completed_goals_count_card, parent, false)

            return CompletedGoalsViewHolder(view, onCompetedGoalsClicked)
        }
    }

    private val counterView: TextView = view.findViewById(ViewIds.completedGoalsCounterTv)
    private val cardView: View = view.findViewById<View>(ViewIds.completedGoalsCardView)

    fun bind(uiModel: CompletedGoalsCountUiModel) {
        counterView.text = uiModel.count.toString()
        // The listener is set again on every bind; a tap only calls the callback and ignores which
        // view was clicked.
        cardView.setOnClickListener(::onCompletedClick)
    }

    private fun onCompletedClick(view: View) {
        onCompetedGoalsClicked.invoke()
    }
}
