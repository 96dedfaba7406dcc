/*
 * Shows blocked-user rows, title rows and spacer rows in a RecyclerView from one list of UiModel
 * items. Each item's classNameHash is its view type. onCreateViewHolder maps that number back by
 * finding the first item with the same hash, so the list must hold an item of that type when a
 * holder is created.
 */
package app.blockeduser2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import view.holder.BlockedUserViewHolder
import view.holder.ErrorViewHolder
import app.score.classNameHash
import photo.ImageDownloadService
import ui.row.SpacerRow
import ui.row.TitleRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui3.Recyclable

class BlockedUserAdapter(
        private val imageDownloadService: ImageDownloadService,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter by itself.
     */
    var items: List<UiModel> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].classNameHash()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // TitleRow needs no binding here because its holder already got the item when it was
        // created.
        when (val item = items[position]) {
            is BlockedUserUiModel -> {
                (holder as? BlockedUserViewHolder)?.bind(item, imageDownloadService)
            }
            is TitleRow -> Unit
            is SpacerRow -> {
                (holder as? PlaceholderViewHolder)?.showPlaceholders(
                        item.sizeRes,
                        0,
                        item.showDivider,
                        true,
                )
            }
            else -> TODO()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The TitleRow holder is built from the first matching item, and no match falls through to
        // else.
        return when (val item = items.firstOrNull { it.classNameHash() == viewType }) {
            is BlockedUserUiModel -> BlockedUserViewHolder.Factory.create(parent)
            is TitleRow -> ErrorViewHolder.Factory.create(parent, item)
            is SpacerRow -> PlaceholderViewHolder.FACTORY.create(parent)
            else -> TODO()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The base behaviour runs first, and then a holder that implements Recyclable releases its
        // own resources.
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.recycle()
    }
}
