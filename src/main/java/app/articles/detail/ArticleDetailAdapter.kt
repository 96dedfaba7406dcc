/*
 * Shows a list of UiModel rows in a RecyclerView. submitUiModels diffs a new list against the
 * current one and dispatches only the changes. A row's view type is its classNameHash value, which
 * onCreateViewHolder maps back to a holder through the first model with that value. Program items
 * bind through the image service, LayoutRow rows use spacer holders, and any other model gets a
 * placeholder.
 */
package app.articles.detail

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.score.classNameHash
import com.ralnoto.tracker.legacy.utils.AppLog
import photo.ImageDownloadService
import programs.ProgramItemModel
import theme.ThemeHelper
import ui.programs.ProgramViewHolder
import ui.row.LayoutRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui2.SpacerViewHolder
import ui3.Recyclable

open class ArticleDetailAdapter(
    private val brandManager: ThemeHelper,
    private val imageDownloadService: ImageDownloadService
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var uiModels: List<UiModel> = emptyList()
    var activity: Activity? = null

    override fun getItemCount() = uiModels.size

    override fun getItemViewType(i: Int): Int {
        return uiModels[i].classNameHash()
    }

    fun getUiModels() = uiModels

    fun submitUiModels(updatedUiModels: List<UiModel>) {
        try {
            // The diff runs before uiModels is reassigned because the callback reads it as the old
            // list; if anything in this block throws, the exception is only logged.
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

                // Equal rows count as the same item and also as unchanged, so an edited row shows
                // up as a removal plus an insertion rather than a change.
                override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean =
                    uiModels[oldPos] == updatedUiModels[newPos]

                override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean =
                    areItemsTheSame(oldPos, newPos)

                override fun getOldListSize(): Int = uiModels.size

                override fun getNewListSize(): Int = updatedUiModels.size
            })
            // uiModels is reassigned before dispatching so the adapter already reports the new
            // size and rows when RecyclerView applies the updates.
            uiModels = updatedUiModels
            diffResult.dispatchUpdatesTo(this)
        } catch (t: Throwable) {
            AppLog.logException(t)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val uiModel = uiModels[i]

        // If the holder is of another class, the as? cast yields null and the row is left unbound.
        if (uiModel is ProgramItemModel) {
            (holder as? ProgramViewHolder)?.bind(uiModel, imageDownloadService)
        } else if (uiModel is LayoutRow) {
            (holder as? SpacerViewHolder)?.setCollapsed(uiModel.visible)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // View types are derived from the model type, so the first model with a matching type decides the holder
        val uiModel = uiModels.find { it.classNameHash() == i }
        return when (uiModel) {
            is ProgramItemModel -> ProgramViewHolder.Factory.create(parent)
            is LayoutRow -> {
                SpacerViewHolder.FACTORY.create(parent, uiModel.layoutRes)
            }
            else -> {
                AppLog.logInfo("ArticleDetailAdapter: Unsupported ui model")
                PlaceholderViewHolder.FACTORY.create(parent)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.recycle()
    }
}
