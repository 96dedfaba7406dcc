/*
 * Binds one yearly campaign card from a CampaignYearlyItemUiModel: title, optional section text,
 * themed balance and star tint, a slice chart of used against available slots, a circular icon
 * drawn at the model's alpha, and a tick for points earned today. bind sets every view on each
 * reuse. loadIcon starts the image request and returns its Disposable. bind stores that Disposable
 * after disposing the previous one, and unbind disposes it when the card is recycled. FACTORY
 * inflates the card layout.
 */
package app.dashboard.viewholders

import android.content.Context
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
import ui.model.CampaignYearlyItemUiModel
import ui3.Recyclable
import java.util.Collections

class EldaZoViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    private val pointsChart: PointsChart = view.findViewById(R.id.eldaZoItemChart)
    /**
     * Must stay below pointsChart so the chart's own gap is read before any bind sets it to zero.
     */
    private val defaultSliceSpace: Float = pointsChart.sliceSpace
    private val sectionIcon: ImageView = itemView.findViewById(R.id.eldaZoActionItemIcon)
    private val actionTitle: TextView = itemView.findViewById(R.id.eldaZoActionItemTitle)
    private val sectionText: TextView = view.findViewById(R.id.sectionText)
    private val starIcon: ImageView = itemView.findViewById(R.id.eldaZoActionItemStar)
    private val balanceText: TextView = itemView.findViewById(R.id.eldaZoActionItemBalance)
    private val tickedIcon: ImageView = itemView.findViewById(R.id.eldaZoItemTicked)

    private var subscription: Disposable? = null

    private fun handleClick(
        uiModel: CampaignYearlyItemUiModel,
        deeplinkingResolver: IntentResolver,
        eldaZo: EldaZoViewHolder,
        view: View
    ) {
        // An empty link makes the card click do nothing. Otherwise the link is resolved in the
        // card's context.
        if (uiModel.link.isNotEmpty()) {
            deeplinkingResolver.resolve(eldaZo.itemView.context, uiModel.link, newTask = false)
        }
    }

    private fun bindSectionText(text: String) {
        if (text.isNotEmpty()) {
            sectionText.visibility = View.VISIBLE
            sectionText.text = text
        } else {
            // GONE collapses the section text so an empty description leaves no blank line. The
            // old text is left in place but hidden.
            sectionText.visibility = View.GONE
        }
    }

    private fun bindStarTint(brandManager: ThemeHelper, colorResId: Int) {
        ImageViewCompat.setImageTintList(
            starIcon,
            ColorStateList.valueOf(brandManager.getThemeColor(itemView.context, colorResId))
        )
    }

    private fun bindBalance(text: String, brandManager: ThemeHelper, colorResId: Int) {
        balanceText.text = text
        balanceText.setTextColor(brandManager.getThemeColor(itemView.context, colorResId))
    }

    private fun bindTitle(text: String, brandManager: ThemeHelper, colorResId: Int) {
        actionTitle.text = text
        actionTitle.setTextColor(brandManager.getThemeColor(itemView.context, colorResId))
    }

    /**
     * Returns the subscription instead of storing it, which leaves disposal of the previous load
     * to bind. A null or empty URL loads R.drawable.ic_campaign_default by resource id. Both paths
     * pass ic_campaign_fallback as errorRes and log failures through AppLog.
     */
    private fun loadIcon(context: Context, imageUrl: String?, imageDownloadService: ImageDownloadService, view: ImageView): Disposable {
        return if (imageUrl.isNullOrEmpty()) {
            imageDownloadService.loadImage(
                context,
                resourceId = R.drawable.ic_campaign_default,
                cropShape = CropShape.CIRCLE,
                errorRes = R.drawable.ic_campaign_fallback
            )
                .subscribe({ view.setImageDrawable(it) }) { AppLog.logException(it) }
        } else {
            imageDownloadService.loadImage(
                context,
                Uri.parse(imageUrl),
                cropShape = CropShape.CIRCLE,
                errorRes = R.drawable.ic_campaign_fallback
            )
                .subscribe({ view.setImageDrawable(it) }) { AppLog.logException(it) }
        }
    }

    // Goals with more than five slots are drawn as combined slices instead of one slice per slot
    private fun buildSlices(uiModel: CampaignYearlyItemUiModel): List<ChartEntry> {
        // Reset before choosing a case, so every case except the first, which sets a zero gap,
        // draws with the default gap even after an earlier bind took the first case.
        pointsChart.sliceSpace = defaultSliceSpace
        // Cases are checked in order. 8 of 8 fails the first case and, since 8 exceeds five, gives
        // one whole slice with success 1. 3 of 5 reaches the last case and gives five slices of 1
        // with success 3.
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
                pointsChart.success = uiModel.usedSlots
                ArrayList(Collections.nCopies(uiModel.availableSlots, ChartEntry(1f)))
            }
        }
    }

    /**
     * Stops a load still running so its drawable is not set on the icon after the card is reused
     * for another campaign.
     */
    override fun unbind() {
        subscription?.dispose()
    }

    fun bind(
        brandManager: ThemeHelper,
        uiModel: CampaignYearlyItemUiModel,
        imageDownloadService: ImageDownloadService,
        deeplinkingResolver: IntentResolver
    ) {
        // The alpha comes straight from the model and is applied to the icon view, whatever image
        // is loaded into it.
        sectionIcon.alpha = uiModel.alpha
        bindTitle(uiModel.campaignTitle, brandManager, uiModel.iconResId)
        bindSectionText(uiModel.campaignDescription)
        bindBalance(uiModel.pointsText, brandManager, uiModel.statusResId)
        // The star uses the same statusResId color as the balance text.
        bindStarTint(brandManager, uiModel.statusResId)
        // Exceptions from building or setting slices are dropped, so the icon load, click listener
        // and tick below are still set up.
        try {
            pointsChart.setValues(*buildSlices(uiModel).toTypedArray())
        } catch (ignored: Throwable) {
        }
        // Disposes any load from an earlier bind that was not followed by unbind before holding
        // the new subscription.
        subscription?.dispose()
        subscription = loadIcon(itemView.context, uiModel.campaignIcon, imageDownloadService, sectionIcon)
        // Set on each bind so the listener captures the current model.
        itemView.setOnClickListener { handleClick(uiModel, deeplinkingResolver, this, it) }
        tickedIcon.visibility = if (uiModel.earnedPointsToday) View.VISIBLE else View.GONE
    }

    companion object FACTORY {
        /**
         * attachToRoot is false because RecyclerView adds item views itself.
         */
        fun create(parent: ViewGroup): EldaZoViewHolder =
            EldaZoViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.dashboard_year_section_item_card, parent, false)
            )
    }
}
