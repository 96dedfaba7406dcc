/*
 * Shows catalog goals in a RecyclerView, with one GoalViewHolder per goal. Callers pass the list
 * through setGoals. Each bind sizes the item and hands its model to the holder. On recycle,
 * holders that implement Recyclable get a cleanup hook.
 */
package app.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.goals.model2.CatalogGoalUiModel
import goal.ui2.GoalViewHolder
import photo.ImageDownloadService
import ui3.Recyclable
import ui3.setWidthPercent

class GoalsAdapter(
    private val onGoalClicked: (String, String?) -> Unit,
    private val imageLoader: ImageDownloadService
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var goals: List<CatalogGoalUiModel> = emptyList()

    override fun getItemCount(): Int = goals.size

    /**
     * Only swaps the list reference and does not notify the adapter, so the caller must call a
     * notify method afterwards for the change to appear.
     */
    fun setGoals(goals: List<CatalogGoalUiModel>) {
        this.goals = goals
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The width depends on the list size, not on the item. A lone goal fills the row, while
        // two or more each take 75 percent, so the next card shows at the edge. It is set on every
        // bind because recycled views keep their old layout params.
        when (goals.size) {
            1 -> holder.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            else -> holder.itemView.setWidthPercent(75)
        }
        (holder as GoalViewHolder).bind(goals[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GoalViewHolder.create(
            parent,
            onGoalClicked,
            imageLoader
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.onRecycle()
    }

    companion object {
    }
}
