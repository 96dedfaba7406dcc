/*
 * Shows a section of catalog goals as a horizontal card list, with a page indicator and an
 * optional row of category chips. The constructor sets up a horizontal layout, a scroll listener
 * and the card adapter. bind later replaces the goals, resets the scroll position, and rebuilds
 * the indicator and the chips. During scrolling, the child with the largest visible fraction of
 * its width is found, and its adapter position becomes the indicator's current page, but only
 * while the indicator is visible.
 */
package goal.ui2

import android.annotation.SuppressLint
import android.graphics.Rect
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.ViewIds
import app.goals.model2.CatalogGoalUiModel
import app.goals.model2.GoalCategory
import app.home.adapter.GoalsAdapter as GoalCardAdapter
import com.ralnoto.tracker.shared.common.ui.customViews.SeparateCirclePageIndicator
import io.reactivex.disposables.CompositeDisposable
import photo.ImageDownloadService
import theme.ThemeHelper
import ui.row.UiModel
import ui3.createBrandedChip
import ui3.Recyclable

class GoalsSectionViewHolder(
    view: View,
    private val brandManager: ThemeHelper,
    imageLoader: ImageDownloadService,
    onGoalClicked: (id: String, title: String?) -> Unit,
    private val onCategoryClicked: (GoalCategory) -> Unit,
) :
    RecyclerView.ViewHolder(view), Recyclable {

    private val goalsRecycler: RecyclerView = view.findViewById(ViewIds.goalsSectionHorizontalRv)
    private val pageIndicator: SeparateCirclePageIndicator = view.findViewById(ViewIds.goalsSectionPageIndicator)

    /**
     * android.util.Range is inclusive at both ends, so the indicator appears for 2 to 10 goals; 1
     * or 11 goals hide it.
     */
    private val pageCountRange = Range(2, 10)

    private val disposables = CompositeDisposable()

    companion object {
        fun create(
            parent: ViewGroup,
            brandManager: ThemeHelper,
            imageDownloadService: ImageDownloadService,
            onGoalClicked: (id: String, title: String?) -> Unit,
            onCategoryClicked: (GoalCategory) -> Unit = {},
        ): GoalsSectionViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            return GoalsSectionViewHolder(
                inflater.inflate(LayoutIds.goalsSection, parent, false),
                brandManager,
                imageDownloadService,
                onGoalClicked,
                onCategoryClicked
            )
        }
    }

    init {
        (goalsRecycler.layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL

        goalsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateCurrentPage(recyclerView)
            }

        })

        goalsRecycler.adapter = GoalCardAdapter(onGoalClicked, imageLoader)
    }

    override fun onRecycle() {
        super.onRecycle()
        disposables.dispose()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun bind(
        uiModels: List<CatalogGoalUiModel>,
        selectedCategory: GoalCategory? = null,
        categories: List<GoalCategory>? = null,
        visible: Boolean = true,
        keepSpace: Boolean = true
    ) {
        (goalsRecycler.adapter as GoalCardAdapter).setGoals(uiModels)
        // The whole list is redrawn and scrolled back to the first card, so a reused section does
        // not open at the previous section's scroll offset.
        goalsRecycler.adapter?.notifyDataSetChanged()
        goalsRecycler.scrollToPosition(0)

        itemView.findViewById<View>(ViewIds.goalsSectionHeader).visibility = if (visible) View.VISIBLE else View.GONE
        updatePageIndicator(uiModels, keepSpace)
        bindCategories(selectedCategory, categories)
    }

    private fun updatePageIndicator(list: List<UiModel>, keepSpace: Boolean) {
        val count = list.count()
        if (count in pageCountRange) {
            pageIndicator.visibility = View.VISIBLE
            pageIndicator.itemCount = list.count()
        } else {
            // keepSpace chooses INVISIBLE, which keeps the indicator's height in the layout, over
            // GONE, which removes it.
            pageIndicator.visibility = if (keepSpace) View.INVISIBLE else View.GONE
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindCategories(selectedCategory: GoalCategory?, categories: List<GoalCategory>?) {
        val chipsLayout = itemView.findViewById<ViewGroup>(ViewIds.goalCategoriesChipGroup)
        // Chips from the previous bind are removed first; otherwise each rebind on a reused holder
        // would add another set.
        chipsLayout.removeAllViews()

        // A null or empty category list maps to no chips, which hides the chip group below.
        val chips = categories?.takeIf { it.isNotEmpty() }
            ?.map { category ->
                createBrandedChip(
                    context = itemView.context,
                    brandManager = brandManager,
                    icon = itemView.context.getDrawable(category.iconRes),
                    name = itemView.context.getString(category.titleRes)
                ).apply {
                    // Only the chip equal to the selected category is checked; a null selection
                    // checks none.
                    if (selectedCategory == category) {
                        isChecked = true
                    }

                    setOnClickListener {
                        onCategoryClicked(category)
                    }
                }
            } ?: emptyList()

        if (chips.isNotEmpty()) {
            chipsLayout.visibility = View.VISIBLE

            chips.forEach { chip ->
                chipsLayout.addView(chip)
            }
        } else {
            chipsLayout.visibility = View.GONE
        }
    }

    private fun updateCurrentPage(view: RecyclerView) {
        val childViews = mutableListOf<View>()
        repeat(view.childCount) {
            view.getChildAt(it)?.let(childViews::add)
        }
        var maxVisibleViewArea: ViewVisibleArea? = null
        for (view in childViews) {
            // The score is visible width over full width, so a 200 px card with 150 px on screen
            // scores 0.75.
            val position = Rect()
            view.getGlobalVisibleRect(position)
            // a zero-width view counts as not visible
            val viewWidth = view.width.toFloat()
            val visibleArea = position.width() / if (viewWidth == 0f) Float.MAX_VALUE else viewWidth
            val viewArea = ViewVisibleArea(view, visibleArea)
            // The strict comparison keeps the earlier child on ties, so of two fully visible cards
            // that both score 1.0, the first in child order is chosen.
            if (maxVisibleViewArea == null || maxVisibleViewArea.compareTo(viewArea) < 0) {
                maxVisibleViewArea = viewArea
            }
        }
        maxVisibleViewArea?.let {
            val pos = view.getChildAdapterPosition(it.view)
            // The page only moves while the indicator is shown, which follows the 2 to 10 goal
            // range set in updatePageIndicator.
            if (pageIndicator.visibility == View.VISIBLE) {
                pageIndicator.setCurrentItem(pos)
            }
        }
    }
}
