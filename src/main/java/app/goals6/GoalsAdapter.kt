/*
 * Feeds a RecyclerView a list that mixes spacer rows and completed-goal rows. The view type of a
 * position is the classNameHash of its model. onCreateViewHolder maps a type back to a holder by
 * finding the first item with that hash, so the holder it picks depends on the current list. Any
 * other model type throws.
 */
package app.goals6

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import photo.ImageDownloadService
import ui.row.SpacerRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui3.Recyclable
import app.score.classNameHash

class GoalsAdapter(
        private val imageDownloadService: ImageDownloadService,
        private val onGoalClicked: (id: String, title: String?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<UiModel> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int) = items[position].classNameHash()

    /**
     * Only replaces the list; this method sends no change notification to the adapter.
     */
    fun setItems(goalsList : List<UiModel>) {
        items = goalsList
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val uiModel = items[position]
        // If a holder's class does not match its model, the safe casts skip binding without any
        // error; an unknown model type throws instead.
        if (uiModel is SpacerRow) {
            (holder as? PlaceholderViewHolder)?.showPlaceholders(uiModel.sizeRes, uiModel.colorRes, uiModel.showDivider)
        } else if (uiModel is CompletedGoalUiModel) {
            (holder as? CompletedGoalViewHolder)?.bind(uiModel, imageDownloadService)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from the model class, so the first item of that type picks the holder.
        val uiModel = items.firstOrNull { it.classNameHash() == viewType }
        return if (uiModel is SpacerRow) {
            PlaceholderViewHolder.create(parent)
        } else if (uiModel is CompletedGoalUiModel) {
            CompletedGoalViewHolder.create(parent, onGoalClicked)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Lets holders that implement Recyclable, such as the completed-goal holder, cancel pending
     * work like an image load.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.recycle()
    }
}
