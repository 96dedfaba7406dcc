/*
 * Binds one weekly campaign row from a CampaignWeeklyUiModel: themed title, detail and value
 * texts, an icon tint, a today marker, a slice chart of used against available slots, and a
 * circular campaign image. FACTORY inflates the row layout. bind then fills every view each time
 * the holder is reused. The only state kept between calls is the image load's RxJava Disposable,
 * which loadCampaignImage replaces and unbind disposes. A row click hands the model's link to
 * IntentResolver.
 */
package app.dashboard.viewholders

import android.content.res.ColorStateList
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.R
import chart.model.ChartEntry
import com.fenveria.points.ui.charts.PointsChart
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import theme.ThemeHelper
import app.resources.IntentResolver
import ui.model.CampaignWeeklyUiModel
import ui3.Recyclable
import java.util.Collections

class CampaignSectionViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    private val titleText: TextView = view.findViewById(R.id.titleText)
    private val detailText: TextView = view.findViewById(R.id.detailText)
    private val valueText: TextView = view.findViewById(R.id.valueText)
    private val campaignIconIv: ImageView = view.findViewById(R.id.campaignIcon)
    private val iconToday: View = view.findViewById(R.id.todayIcon)
    private val pointsChart: PointsChart = view.findViewById(R.id.pointsChart)
    private val tintedIcon: ImageView = view.findViewById(R.id.tintedIcon)

    private var subscription: Disposable? = null

    /**
     * Read once at construction, before any bind can change it, so the last case of buildSlices
     * can restore the chart's own gap after the first case set it to zero. This initializer
     * depends on pointsChart being declared above it.
     */
    private val defaultSliceSpace = pointsChart.sliceSpace

    private fun handleClick(
        uiModel: CampaignWeeklyUiModel,
        deeplinkingResolver: IntentResolver,
        campaignSection: CampaignSectionViewHolder,
        view: View
    ) {
        // An empty link makes the row click do nothing.
        if (uiModel.link.isNotEmpty()) {
            deeplinkingResolver.resolve(campaignSection.itemView.context, uiModel.link, newTask = false)
        }
    }

    private fun bindDetail(text: String, brandManager: ThemeHelper, colorResId: Int) {
        detailText.setTextColor(brandManager.getThemeColor(itemView.context, colorResId))
        if (text.isNotEmpty()) {
            detailText.text = text
            detailText.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the space the detail line takes in the layout. The
            // previous text stays set but hidden.
            detailText.visibility = View.INVISIBLE
        }
    }

    private fun bindValue(text: String, brandManager: ThemeHelper, colorResId: Int) {
        valueText.text = text
        valueText.setTextColor(brandManager.getThemeColor(itemView.context, colorResId))
    }

    private fun bindIconTint(colorResId: Int, brandManager: ThemeHelper) {
        ImageViewCompat.setImageTintList(
            tintedIcon,
            ColorStateList.valueOf(brandManager.getThemeColor(itemView.context, colorResId))
        )
    }

    private fun bindToday(isToday: Boolean, isSuccess: Boolean) {
        iconToday.visibility = if (isToday) View.VISIBLE else View.GONE
    }

    private fun bindTitle(uiModel: CampaignWeeklyUiModel, brandManager: ThemeHelper, colorResId: Int) {
        titleText.setTextColor(brandManager.getThemeColor(itemView.context, colorResId))
        titleText.setText(uiModel.campaignTitle)
    }

    private fun loadCampaignImage(imageUrl: String?, imageDownloadService: ImageDownloadService, view: ImageView) {
        // Only the latest load is held; a second bind before unbind disposes the earlier load
        // before replacing the reference.
        subscription?.dispose()
        // A null or empty URL loads R.drawable.ic_campaign_default by resource id instead of
        // parsing a URI. Both paths crop to a circle, pass ic_campaign_fallback as errorRes and
        // log failures through AppLog.
        subscription = if (imageUrl.isNullOrEmpty()) {
            imageDownloadService.loadImage(
                itemView.context,
                resourceId = R.drawable.ic_campaign_default,
                cropShape = CropShape.CIRCLE,
                errorRes = R.drawable.ic_campaign_fallback
            )
                .subscribe({ view.setImageDrawable(it) }) { AppLog.logException(it) }
        } else {
            imageDownloadService.loadImage(
                itemView.context,
                Uri.parse(imageUrl),
                cropShape = CropShape.CIRCLE,
                errorRes = R.drawable.ic_campaign_fallback
            )
                .subscribe({ view.setImageDrawable(it) }) { AppLog.logException(it) }
        }
    }

    // Goals with more than five slots are drawn as combined slices instead of one slice per slot
    private fun buildSlices(uiModel: CampaignWeeklyUiModel): List<ChartEntry> {
        // Cases are checked in order. 7 of 7 fails the first case and, since 7 exceeds five, draws
        // one whole slice with success 1. 2 of 4 reaches the last case and draws four equal slices
        // of 1 with success 2.
        return when {
            // Partial progress on a goal of more than five slots becomes two proportional slices
            // with no gap, e.g. 3 used of 7 gives slices 3 and 4.
            uiModel.usedSlots != uiModel.availableSlots && uiModel.availableSlots > 5 -> {
                pointsChart.success = 1
                pointsChart.sliceSpace = 0.0f
                listOf(ChartEntry(uiModel.usedSlots.toFloat()), ChartEntry((uiModel.availableSlots - uiModel.usedSlots).toFloat()))
            }
            uiModel.usedSlots > 5 -> {
                pointsChart.success = 1
                listOf(ChartEntry(1f))
            }
            else -> {
                // Restores the gap captured at construction.
                pointsChart.success = uiModel.usedSlots
                pointsChart.sliceSpace = defaultSliceSpace
                ArrayList(Collections.nCopies(uiModel.availableSlots, ChartEntry(1f)))
            }
        }
    }

    /**
     * Called when the row is recycled. Disposing stops a load still in flight from setting its
     * drawable on a view now showing another campaign.
     */
    override fun unbind() {
        subscription?.dispose()
    }

    fun bind(
        brandManager: ThemeHelper,
        uiModel: CampaignWeeklyUiModel,
        imageDownloadService: ImageDownloadService,
        deeplinkingResolver: IntentResolver
    ) {
        // Set on each bind so the listener captures the current model, not one from an earlier use
        // of this holder.
        itemView.findViewById<ViewGroup>(R.id.itemLayout).setOnClickListener {
            handleClick(uiModel, deeplinkingResolver, this, it)
        }

        bindTitle(uiModel, brandManager, uiModel.progressResId)
        bindDetail(uiModel.campaignDescription, brandManager, uiModel.statusResId)
        bindValue(uiModel.pointsText, brandManager, uiModel.badgeResId)
        bindToday(uiModel.earnedPointsToday, uiModel.isSuccess)

        bindIconTint(uiModel.badgeResId, brandManager)

        // Anything thrown while building or setting slices is discarded, so the image load below
        // still runs. For example, a negative availableSlots makes Collections.nCopies throw here.
        try {
            pointsChart.setValues(*buildSlices(uiModel).toTypedArray())
        } catch (ignored: Throwable) {
        }
        loadCampaignImage(uiModel.campaignIcon, imageDownloadService, campaignIconIv)
    }

    /**
     * attachToRoot is false because RecyclerView attaches item views itself. Passing parent still
     * lets the layout params from the row XML apply.
     */
    companion object FACTORY {
        fun create(parent: ViewGroup): CampaignSectionViewHolder =
            CampaignSectionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.dashboard_campaign_weekly_section, parent, false)
            )
    }
}
