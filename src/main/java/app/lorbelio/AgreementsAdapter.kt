/*
 * Feeds a RecyclerView from a list of UiModel rows, supporting agreement rows and spacer
 * placeholder rows. Each row's view type is the hash of its class name. onCreateViewHolder picks
 * the holder from the first item with that hash, and onBindViewHolder fills it by item type.
 * Assigning items does not itself notify the RecyclerView.
 */
package app.lorbelio

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.score.classNameHash
import com.ralnoto.tracker.legacy.utils.AppLog
import ui.row.SpacerRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui3.Recyclable

open class AgreementsAdapter(private val viewModel: MenuView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<UiModel> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].classNameHash()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: UiModel = items[position]

        // A holder of the wrong type is skipped by the safe casts, leaving that row unbound.
        when {
            item is AgreementUiModel -> {
                (holder as? AgreementViewHolder)?.bind(viewModel, item)
            }
            item is SpacerRow -> {
                (holder as? PlaceholderViewHolder)?.showPlaceholders(
                        item.sizeRes,
                        item.colorRes,
                        item.showDivider)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            items.find { it.classNameHash() == viewType }.let {
                when {
                    it is AgreementUiModel -> {
                        AgreementViewHolder.create(parent)
                    }
                    it is SpacerRow -> {
                        PlaceholderViewHolder.FACTORY.create(parent)
                    }
                    else -> {
                        AppLog.logInfo("LorbeLioRecyclerViewAdapter: Unsupported ui model")
                        PlaceholderViewHolder.FACTORY.create(parent)
                    }
                }
            }


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.onAction()
    }
}
