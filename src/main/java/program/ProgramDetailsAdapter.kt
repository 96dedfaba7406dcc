/*
 * Displays a program's header, session status tabs, session rows, empty markers and spacer rows in
 * a RecyclerView. Each row's view type comes from its model's classNameHash. onCreateViewHolder
 * maps a type back to a holder by finding the first current model with that hash, so holders are
 * only created for types present in uiModels. Lists arrive only through submitUiModels, which
 * diffs them against the current list and dispatches granular updates. Holders that implement
 * Recyclable are released when RecyclerView recycles them.
 */
package program

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.score.classNameHash
import app.sessions.model.PelroLixUiModel
import app.sessions.ui.EventViewHolder
import com.ralnoto.tracker.legacy.utils.AppLog
import photo.ImageDownloadService
import programs.EmptyItemModel
import programs.ProgramItemModel
import programs.ProgramSessionsStatusSelectorUiModel
import hh.EmptyHolder
import hh.HeaderHolder
import hh.TabsHolder
import theme.ThemeHelper
import ui.row.LayoutRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui2.SpacerViewHolder
import ui3.Recyclable

open class ProgramDetailsAdapter(
    val brandManager: ThemeHelper,
    val imageDownloadService: ImageDownloadService,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced only inside submitUiModels, so the list the diff was computed against matches what
     * the adapter reports.
     */
    var uiModels = emptyList<UiModel>()
        private set
    /**
     * Passed to event holders while binding; stays null until the host sets it.
     */
    var activity: Activity? = null

    /**
     * Handed to the tabs holder when it is created, so it must be set before the first tabs row is
     * created to reach that holder.
     */
    var itemClickListener: ((ProgramSessionsStatusSelectorUiModel.SessionStatus) -> Unit)? = null

    override fun getItemCount(): Int = uiModels.size

    override fun getItemViewType(position: Int): Int {
        return uiModels[position].classNameHash
    }

    /**
     * Binds only headers, session events and spacers, and only when the holder type matches;
     * status tabs and empty rows are left as created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val model = uiModels[position]) {
            is ProgramItemModel -> {
                if (holder is HeaderHolder) {
                    holder.bind(model, brandManager, imageDownloadService)
                }
            }
            is PelroLixUiModel -> {
                if (holder is EventViewHolder) {
                    holder.bind(model, brandManager, imageDownloadService, activity)
                }
            }
            is LayoutRow -> {
                if (holder is SpacerViewHolder) {
                    // The row is collapsed when the model is not visible.
                    holder.setCollapsed(!model.visible)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Falls back to a placeholder holder when no current model matches the view type or the
        // matching model's type is not handled.
        val holder = when (val model = uiModels.find { viewType == it.classNameHash }) {
            is ProgramItemModel -> {
                HeaderHolder.create(parent)
            }
            is ProgramSessionsStatusSelectorUiModel -> {
                TabsHolder.create(parent, itemClickListener)
            }
            is PelroLixUiModel -> {
                EventViewHolder.factory.create(parent)
            }
            is EmptyItemModel -> {
                EmptyHolder.create(parent)
            }
            is LayoutRow -> {
                SpacerViewHolder.FACTORY.create(parent, model.layoutRes)
            }
            else -> {
                AppLog.logInfo("ProgramDetailsAdapter: Unsupported ui model")
                PlaceholderViewHolder.FACTORY.create(parent)
            }
        }
        return holder
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is Recyclable) {
            holder.recycle()
        }
    }

    fun submitUiModels(updatedUiModels: List<UiModel>) {
        try {
            val animatedDataResultDiffUtilCallback = object : DiffUtil.Callback() {
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // Status selectors pair with each other regardless of the chosen status, so
                    // switching tabs updates that row instead of removing and inserting it; other
                    // rows pair only when equal. For example, old [header, selector(UPCOMING), a]
                    // to new [header, selector(PAST), b] keeps header and selector and replaces a
                    // with b when a differs from b.
                    return (uiModels[oldItemPosition] == updatedUiModels[newItemPosition]) || (uiModels[oldItemPosition] is ProgramSessionsStatusSelectorUiModel && updatedUiModels[newItemPosition] is ProgramSessionsStatusSelectorUiModel)
                }

                // Contents count as the same whenever the items pair, using the identical test.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return areItemsTheSame(oldItemPosition, newItemPosition)
                }

                override fun getOldListSize() = uiModels.size
                override fun getNewListSize() = updatedUiModels.size
            }

            // The diff is computed while uiModels still holds the old list; the new list must be
            // swapped in before dispatching so item counts reported to RecyclerView match it.
            val diffResult = DiffUtil.calculateDiff(animatedDataResultDiffUtilCallback)
            uiModels = updatedUiModels
            diffResult.dispatchUpdatesTo(this)
        } catch (t: Throwable) {
            // Any failure is only logged; if it happens before the swap, the adapter keeps the old
            // list.
            AppLog.logException(t)
        }
    }
}
