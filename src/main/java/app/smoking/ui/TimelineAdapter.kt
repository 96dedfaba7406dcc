/*
 * Feeds a RecyclerView from a flat list of UI models: month headers, filter chips, monthly
 * transaction groups and spacer rows. A row's view type is the class-name hash of its model.
 * onCreateViewHolder maps a type back to a holder by finding a current item with that hash.
 * onBindViewHolder then hands each model and the constructor callbacks to the matching holder.
 */
package app.smoking.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.score.classNameHash
import galveren.HistoryFilterUiModel
import galveren.HistoryHeaderUiModel
import galveren.HistoryMonth
import galveren.HistorySubCategoryTypeUiModel
import photo.ImageDownloadService
import theme.ThemeHelper
import ui.row.SpacerRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui3.Recyclable

class TimelineAdapter(private val brandManager: ThemeHelper,
                      private val onPreviousMonthClicked: () -> Unit,
                      private val onNextMonthClicked: () -> Unit,
                      private val onCategoryClicked: (List<HistorySubCategoryTypeUiModel>) -> Unit,
                      private val imageDownloadService: ImageDownloadService
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list sends no change notification from this class.
     */
    var items: List<UiModel> = emptyList()

    override fun getItemViewType(position: Int): Int = items[position].classNameHash()

    override fun getItemCount(): Int = items.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Each branch binds only when the holder has the expected type, so a mismatched pair is
        // left unbound rather than throwing.
        when (item) {
            is HistoryHeaderUiModel -> {
                if (holder is MonthHeaderViewHolder) {
                    holder.bind(item, onPreviousMonthClicked, onNextMonthClicked)
                }
            }

            is HistoryFilterUiModel -> {
                if (holder is FilterChipsViewHolder) holder.bind(brandManager, item, onCategoryClicked)
            }

            is HistoryMonth -> {
                if (holder is TransactionViewHolder) holder.bind(brandManager, item, imageDownloadService)
            }
            is SpacerRow -> {
                if (holder is PlaceholderViewHolder) holder.showPlaceholders(item.sizeRes, item.colorRes, item.showDivider)
            }
            else -> {
            }
        }
    }

    /**
     * A type with no current item, or an unlisted model class, gets a placeholder holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (val item = items.find { it.classNameHash() == viewType }) {
        is HistoryHeaderUiModel -> MonthHeaderViewHolder.create(parent)
        is HistoryFilterUiModel -> FilterChipsViewHolder.create(parent)
        is HistoryMonth -> TransactionViewHolder.create(parent)
        else -> PlaceholderViewHolder.FACTORY.create(parent)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Holders that implement Recyclable run their own recycle step when RecyclerView recycles
        // them.
        if (holder is Recyclable) holder.recycle()
    }
}
