/*
 * Renders the home screen's mixed goal rows in one RecyclerView: titles, goal sections, joined
 * goal cards, the completed count and spacers. The view type is the item's classNameHash value.
 * onCreateViewHolder maps that value back to a model by searching items and picks a holder
 * factory. onBindViewHolder then dispatches on the model's class. The adapter holds the selected
 * category and pushes it into AvailableGoalsUiModel rows on bind, so items must be set before
 * RecyclerView queries the adapter.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.goals.model2.AvailableGoalsUiModel
import app.goals.model2.CompletedGoalsCountUiModel
import app.goals.model2.GoalCategory
import app.goals.model2.GoalTitleUiModel
import app.goals.model2.JoinedGoalUiModel
import app.goals.model2.PopularGoalsUiModel
import app.goals.model2.RecommendedGoalsUiModel
import app.score.classNameHash
import goal.ui2.CompletedGoalsViewHolder
import goal.ui2.GoalCardViewHolder
import goal.ui2.GoalsSectionViewHolder
import goal.ui2.TitleViewHolder
import photo.ImageDownloadService
import theme.ThemeHelper
import ui.row.SpacerRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui3.Recyclable

class SectionsAdapter(
    private val imageDownloadService: ImageDownloadService,
    private val brandManager: ThemeHelper,
    private var selectedCategory: GoalCategory?,
    private val onGoalClicked: (String, String?) -> Unit,
    private val onJoinedGoalClicked: (String, String?) -> Unit,
    private val onCategoryClicked: (GoalCategory) -> Unit,
    private val onCompetedGoalsClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced wholesale by callers with no notify here, so they must notify RecyclerView
     * themselves.
     */
    var items: List<UiModel> = emptyList()

    override fun getItemCount() = items.size

    /**
     * Items whose classNameHash values are equal share a view type, and therefore share the holder
     * built for the first such item.
     */
    override fun getItemViewType(position: Int): Int = items[position].classNameHash()

    /**
     * Does not rebind anything. The new value reaches the AvailableGoalsUiModel only the next time
     * that row is bound, so callers must trigger a rebind.
     */
    fun setSelectedCategory(selectedCategory: GoalCategory?) {
        this.selectedCategory = selectedCategory
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Holders are cast with as?, so a holder of the wrong class is silently left unbound. A
        // model class not listed here throws.
        when (item) {
            is GoalTitleUiModel ->
                (holder as? TitleViewHolder)?.bind(item)
            is RecommendedGoalsUiModel ->
                (holder as? GoalsSectionViewHolder)?.bind(item.goals,
                    visible = position > 0)
            is PopularGoalsUiModel ->
                (holder as? GoalsSectionViewHolder)?.bind(item.goals,
                    visible = position > 0)
            is AvailableGoalsUiModel -> {
                // When a category is selected, it overwrites the model's activeCategory in place.
                // When the selection is null, the item keeps its own activeCategory.
                selectedCategory?.let { item.activeCategory = it }
                (holder as? GoalsSectionViewHolder)?.bind(item.goals,
                    item.activeCategory, item.categories,
                    visible = position > 0)
            }
            is JoinedGoalUiModel ->
                (holder as? GoalCardViewHolder)?.bind(item, imageDownloadService)
            is CompletedGoalsCountUiModel ->
                (holder as? CompletedGoalsViewHolder)?.bind(item)
            is SpacerRow ->
                (holder as? PlaceholderViewHolder)?.showPlaceholders(item.sizeRes, item.colorRes, item.showDivider)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The lookup runs against the current items. If no item has this hash, for example because
        // items changed after getItemViewType, item is null and the else branch throws.
        val item = items.firstOrNull { it.classNameHash() == viewType }
        return when (item) {
            is GoalTitleUiModel ->
                TitleViewHolder.create(parent)
            is RecommendedGoalsUiModel ->
                GoalsSectionViewHolder.create(parent, brandManager, imageDownloadService, onGoalClicked)
            is PopularGoalsUiModel ->
                GoalsSectionViewHolder.create(parent, brandManager, imageDownloadService, onGoalClicked)
            is AvailableGoalsUiModel ->
                GoalsSectionViewHolder.create(parent, brandManager, imageDownloadService, onGoalClicked,
                    onCategoryClicked)
            is JoinedGoalUiModel ->
                GoalCardViewHolder.create(parent, onJoinedGoalClicked, brandManager)
            is CompletedGoalsCountUiModel ->
                CompletedGoalsViewHolder.create(parent, onCompetedGoalsClicked)
            is SpacerRow ->
                PlaceholderViewHolder.FACTORY.create(parent)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Gives holders that implement Recyclable a hook when their view leaves the screen for reuse.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.onRecycle()
    }

}
