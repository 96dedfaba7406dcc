/*
 * Adapter for a list of spacer, header and navigation title rows, using a per-class hash as the
 * view type. onCreateViewHolder picks the holder from the first item whose hash matches viewType.
 * onBindViewHolder casts the holder to the matching type and binds it, handing the listener to
 * title rows at bind time.
 */
package app.items2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.score.classNameHash
import app.support3.BrivafenView
import ui.AboutNavHeaderUiModel
import ui.AboutNavTitleUiModel
import ui.row.SpacerRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder

open class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The setter calls no notify method, so the list redraws only when the adapter is notified
     * separately.
     */
    var items: List<UiModel> = emptyList()

    var listener: BrivafenView? = null

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int = items[position].classNameHash()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (item is SpacerRow) {
            (holder as? PlaceholderViewHolder)?.showPlaceholders(
                item.sizeRes,
                item.colorRes,
                item.showDivider,
            )
        } else if (item is AboutNavTitleUiModel) {
            (holder as? ActionViewHolder)?.bind(item, listener)
        } else if (item is AboutNavHeaderUiModel) {
            (holder as? HeaderViewHolder)?.bindHeader(item)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (items.firstOrNull { it.classNameHash() == viewType }) {
            is SpacerRow -> PlaceholderViewHolder.FACTORY.create(parent)
            is AboutNavTitleUiModel -> ActionViewHolder.create(parent)
            is AboutNavHeaderUiModel -> HeaderViewHolder.create(parent)
            else -> throw NoWhenBranchMatchedException()
        }
}
