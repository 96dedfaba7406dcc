/*
 * Drives a RecyclerView of program rows from a list of UiModel items. Each item's classNameHash is
 * used as its view type. onCreateViewHolder turns a type back into a holder by finding an item
 * with that hash and checking its class, and onBindViewHolder casts the holder and fills it.
 * setItems swaps the list reference without calling any notify method. Holders that implement
 * Recyclable are reset when the RecyclerView recycles them.
 */
package ui.programs2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.score.classNameHash
import com.ralnoto.tracker.legacy.utils.AppLog.logInfo
import programs4.ProgramListEntry
import photo.ImageDownloadService
import programs.ui2.ProgramUiModel
import ui.programs.holders.ExtendedProgramCardHolder
import ui.row.SpacerRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui3.Recyclable

class ProgramsListAdapter(private val imageDownloadService:ImageDownloadService,
                          private val onProgramClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var items: List<UiModel> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder can only resolve this value if some item in the current list yields
        // the same hash.
        return items[position].classNameHash()
    }

    fun setItems(items: List<UiModel>) {
        this.items = items
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when {

            item is ProgramUiModel.AvailableProgram -> {
                // With as?, a holder of another type gives null and the row is left unbound
                // instead of throwing.
                val button = holder as? ExtendedProgramCardHolder
                button?.bind(item, imageDownloadService, onProgramClick)
            }
            item is SpacerRow -> {
                // SpacerRow data sets the placeholder's size, colour and divider flag.
                val placeHolderViewHolder = holder as? PlaceholderViewHolder
                placeHolderViewHolder?.showPlaceholders(item.sizeRes, item.colorRes,item.showDivider)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The first item with a matching hash decides the holder class. If no item matches, the
        // value is null and the else branch runs.
        val supportedDataModelForViewHolder = items.firstOrNull { it.classNameHash() == viewType }
        return when {

            supportedDataModelForViewHolder is ProgramUiModel.AvailableProgram -> ExtendedProgramCardHolder.FACTORY.FACTORY.create(parent)

            // onBindViewHolder has no ProgramListEntry branch, so these rows are created but never
            // bound.
            supportedDataModelForViewHolder is ProgramListEntry ->  EmptyViewHolder.create(parent)

            supportedDataModelForViewHolder is SpacerRow ->  PlaceholderViewHolder.FACTORY.create(parent)

            else -> {
                logInfo("ProgramsListRecyclerViewAdapter: Unsupported ui model")
                // An unmatched type still gets a placeholder holder, so creation never fails, only
                // logs.
                PlaceholderViewHolder.create(parent)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only holders implementing Recyclable, such as EmptyViewHolder, are reset here.
        if (holder is Recyclable) {
            holder.recycle()
        }
    }
}
