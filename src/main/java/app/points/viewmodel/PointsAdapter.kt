/*
 * Shows a list of points-screen UI models in a RecyclerView, with one view holder class per model
 * class. A row's view type is its model's class-name hash. onCreateViewHolder maps that hash back
 * to a class by finding the first current model with the same hash. onBindViewHolder hands the
 * model, the injected theme, image and intent helpers, and the click and retry callbacks to the
 * matching holder. updateUiModels is the only way to replace the list, and it notifies the adapter
 * through a computed diff.
 */
package app.points.viewmodel

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.viewholders.CampaignSectionViewHolder
import app.dashboard.viewholders.CampaignViewHolder
import app.dashboard.viewholders.ContainerViewHolder
import app.dashboard.viewholders.FilterChipsViewHolder
import app.dashboard.viewholders.PointsSectionViewHolder
import app.dashboard.viewholders.RedeemPointsViewHolder
import app.dashboard.viewholders.SpecialsViewHolder
import app.dashboard.viewholders.TitleViewHolder
import app.dashboard.viewholders.EldaZoViewHolder
import app.score.classNameHash
import com.ralnoto.tracker.legacy.utils.AppLog
import photo.ImageDownloadService
import theme.ThemeHelper
import app.resources.IntentResolver
import ui.model.CampaignMonthlyUiModel
import ui.model.CampaignSpecialSectionUiModel
import ui.model.CampaignWeeklyUiModel
import ui.model.CampaignYearlyItemUiModel
import ui.model.CategoryUiModel
import ui.model.EarningHeaderUiModel
import ui.model.FrequencyFilterUiModel
import ui.model.FrequencyUiModel
import ui.model.PointsExpiryUiModel
import ui.row.SpacerRow
import ui.row.TitleRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui3.Recyclable

open class PointsAdapter(
    private val brandManager: ThemeHelper,
    private val deeplinkingResolver: IntentResolver,
    private val imageDownloadService: ImageDownloadService
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to filter chip holders at bind time, so reassigning it later only reaches rows bound
     * afterwards.
     */
    var onItemClick: (FrequencyUiModel?) -> Unit = {}
    /**
     * Passed to the header holder as its retry action and read at bind time, like onItemClick.
     */
    var onRetry: () -> Unit = {}

    var uiModels: List<UiModel> = emptyList()
        private set

    override fun getItemCount(): Int = uiModels.size

    /**
     * Rows of the same model class share one view type, so their holders are recycled between
     * them.
     */
    override fun getItemViewType(position: Int) = uiModels[position].classNameHash()

    /**
     * Item identity and content both use ==, so an edited model is reported as a removal plus an
     * insertion rather than a change. If the diff throws, the error is logged and the old list
     * stays. An error while dispatching is also logged, but by then the new list is already set.
     */
    fun updateUiModels(updatedUiModels: List<UiModel>) {
        runCatching {
            val diffUtil = object : DiffUtil.Callback() {
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    uiModels[oldItemPosition] == updatedUiModels[newItemPosition]

                override fun getOldListSize() = uiModels.size

                override fun getNewListSize() = updatedUiModels.size

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    areItemsTheSame(oldItemPosition, newItemPosition)
            }

            // Computed before the assignment because the callback reads the old list through
            // uiModels.
            val diffResult = DiffUtil.calculateDiff(diffUtil)
            uiModels = updatedUiModels
            // Dispatched after the assignment so getItemCount already reports the new size when
            // RecyclerView applies the updates.
            diffResult.dispatchUpdatesTo(this)
        }.onFailure {
            AppLog.logException(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = uiModels[position]
        when {
            // The safe casts skip binding when the holder type does not match. The casts for
            // CategoryUiModel, CampaignYearlyItemUiModel and CampaignSpecialSectionUiModel are hard casts
            // and throw on a mismatch.
            model is EarningHeaderUiModel -> (holder as? RedeemPointsViewHolder)?.bind(model, onRetry)
            model is FrequencyFilterUiModel -> (holder as? FilterChipsViewHolder)?.bind(brandManager, model, onItemClick)
            model is CampaignWeeklyUiModel -> (holder as? CampaignSectionViewHolder)?.bind(brandManager, model, imageDownloadService, deeplinkingResolver)
            model is TitleRow -> (holder as? PointsSectionViewHolder)?.getTitleView()?.text = model.title
            model is CampaignMonthlyUiModel -> (holder as? CampaignViewHolder)?.bind(brandManager, model, imageDownloadService, deeplinkingResolver)
            model is CategoryUiModel -> (holder as TitleViewHolder).bind(model)
            model is CampaignYearlyItemUiModel -> (holder as EldaZoViewHolder).bind(brandManager, model, imageDownloadService, deeplinkingResolver)
            model is CampaignSpecialSectionUiModel -> (holder as SpecialsViewHolder).bind(brandManager, model, imageDownloadService, deeplinkingResolver)
            model is SpacerRow -> (holder as? PlaceholderViewHolder)?.showPlaceholders(model.sizeRes, model.colorRes, model.showDivider)
            model is PointsExpiryUiModel -> (holder as? ContainerViewHolder)?.bind(model)
        }
    }

    /**
     * Example: for the hash of TitleRow, the first TitleRow in uiModels selects a
     * PointsSectionViewHolder. Hashes of classes not listed here, or with no matching model in the
     * current list, fall back to a placeholder holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (val item = uiModels.firstOrNull { it.classNameHash() == viewType }) {
        is EarningHeaderUiModel -> RedeemPointsViewHolder.FACTORY.create(parent)
        is FrequencyFilterUiModel -> FilterChipsViewHolder.FACTORY.create(parent)
        is CampaignWeeklyUiModel -> CampaignSectionViewHolder.FACTORY.create(parent)
        is TitleRow -> PointsSectionViewHolder.FACTORY.create(parent)
        is CampaignMonthlyUiModel -> CampaignViewHolder.FACTORY.create(parent)
        is CategoryUiModel -> TitleViewHolder.FACTORY.create(parent)
        is CampaignYearlyItemUiModel -> EldaZoViewHolder.FACTORY.create(parent)
        is CampaignSpecialSectionUiModel -> SpecialsViewHolder.FACTORY.create(parent)
        is SpacerRow -> PlaceholderViewHolder.FACTORY.create(parent)
        is PointsExpiryUiModel -> ContainerViewHolder.FACTORY.create(parent)
        else -> PlaceholderViewHolder.FACTORY.create(parent)
    }

    /**
     * Runs the default handling, then calls onRecycle on holders that implement Recyclable.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.onRecycle()
    }
}
