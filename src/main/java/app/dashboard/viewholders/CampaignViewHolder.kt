/*
 * Binds one monthly campaign row in a RecyclerView. Title, points text and the points icon tint
 * get theme colors that ThemeHelper resolves from resource ids in the model. A slice chart is
 * built from the used and available slot counts, and a circular icon is loaded asynchronously. The
 * single subscription field is shared between loadCampaignIcon and dispose, so dispose can cancel
 * a pending icon load. FACTORY.create inflates the row layout without attaching it to the parent.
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
import app.deeplink2.Dimens
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import com.fenveria.points.ui.charts.PointsChart
import com.ralnoto.tracker.legacy.utils.AppLog
import chart.model.ChartEntry
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import theme.ThemeHelper
import app.resources.IntentResolver
import ui.model.CampaignMonthlyUiModel
import ui3.Recyclable
import java.util.Collections

class CampaignViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {
    private val titleTv = view.findViewById<TextView>(ViewIds.tvCampaignTitle)
    private val descriptionTv = view.findViewById<TextView>(ViewIds.tvCampaignDescription)
    private val pointsTv = view.findViewById<TextView>(ViewIds.tvCampaignPoints)
    private val campaignIconIv = view.findViewById<ImageView>(ViewIds.ivCampaignIcon)
    private val iconTickedIv = view.findViewById<ImageView>(ViewIds.ivCampaignTicked)
    private val pointsIconIv = view.findViewById<ImageView>(ViewIds.ivCampaignPointsIcon)
    private val pointsChart = view.findViewById<PointsChart>(ViewIds.campaignPointsChart)

    private var subscription: Disposable? = null

    /**
     * Read once at construction from the chart's own value, because createSlices sets sliceSpace
     * to 0 in the two-slice case; restoring this value at the start of each build stops a recycled
     * row from keeping the zero gap.
     */
    private val defaultSliceSpace = pointsChart.sliceSpace

    override fun dispose() {
        subscription?.dispose()
    }

    fun bind(brandManager: ThemeHelper, uiModel: CampaignMonthlyUiModel, imageDownloadService: ImageDownloadService,
             deeplinkingResolver: IntentResolver) {
        // Uses GONE rather than INVISIBLE, so the tick takes no space when no point was earned
        // today.
        iconTickedIv.visibility = if (uiModel.earnedPointToday) View.VISIBLE else View.GONE

        // The title is colored from statusIconRes, while both the points text and the points icon
        // tint use pointsRuleLabel as their theme color resource.
        setTitle(uiModel.campaignTitle, brandManager, uiModel.statusIconRes)
        setDescription(uiModel.campaignDescription)
        tintIcon(brandManager, uiModel.pointsRuleLabel)
        setPoints(uiModel.pointsText, brandManager, uiModel.pointsRuleLabel)

        // Any throwable from building the slices or from setChart values is swallowed. The chart
        // then keeps whatever it showed before, and the rest of the row still binds.
        try {
            pointsChart.setValues(*createSlices(uiModel).toTypedArray())
        } catch (ignored: Throwable) {
        }

        loadCampaignIcon(uiModel.campaignIcon, imageDownloadService, campaignIconIv)

        // Replaces any listener from an earlier bind and captures this uiModel. An empty link
        // makes a tap do nothing.
        itemView.setOnClickListener {
            if (uiModel.link.isNotEmpty()) {
                deeplinkingResolver.resolve(itemView.context, uiModel.link, newTask = false)
            }
        }
    }

    private fun setDescription(description: String) {
        if (description.isNotEmpty()) {
            descriptionTv.visibility = View.VISIBLE
            descriptionTv.text = description
        } else {
            descriptionTv.visibility = View.GONE
        }
    }

    private fun setPoints(points: String, brandManager: ThemeHelper, textColorRes: Int) {
        pointsTv.text = points
        pointsTv.setTextColor(brandManager.getThemeColor(itemView.context, textColorRes))
    }

    private fun tintIcon(brandManager: ThemeHelper, themeColorRes: Int) {
        ImageViewCompat.setImageTintList(pointsIconIv, ColorStateList.valueOf(brandManager.getThemeColor(itemView.context, themeColorRes)))
    }

    private fun setTitle(title: String, brandManager: ThemeHelper, textColorRes: Int) {
        titleTv.text = title
        titleTv.setTextColor(brandManager.getThemeColor(itemView.context, textColorRes))
    }

    /**
     * A null or empty URL loads the placeholder resource instead. Both paths use a circle crop at
     * campaignIconSize, and load errors are only logged.
     */
    private fun loadCampaignIcon(imageUrl: String?, imageDownloadService: ImageDownloadService, imageView: ImageView) {
        subscription?.dispose()
        if (imageUrl.isNullOrEmpty()) {
            // Each bind disposes the previous load before replacing subscription, so only the
            // latest load remains for dispose() to cancel.
            subscription = imageDownloadService.loadImage(itemView.context, resourceId = Dimens.campaignIconPlaceholder, cropShape = CropShape.CIRCLE, maxWidth = Dimens.campaignIconSize)
                    .subscribe({ imageView.setImageDrawable(it) }, { AppLog.logException(it) })
        } else {
            subscription = imageDownloadService.loadImage(itemView.context, Uri.parse(imageUrl), cropShape = CropShape.CIRCLE, maxWidth = Dimens.campaignIconSize)
                    .subscribe({ imageView.setImageDrawable(it) }, { AppLog.logException(it) })
        }
    }

    /**
     * Branches from the top: an unfinished campaign with more than 5 slots gives two slices. If
     * that fails and more than 5 slots are used, for example 8 of 8, one slice is returned with
     * success 1. Otherwise each available slot gets one slice and success equals usedSlots, so 3
     * of 4 gives four entries of 1f with success 3. An availableSlots of 0 gives an empty list. A
     * negative value makes nCopies throw, which bind swallows.
     */
    private fun createSlices(uiModel: CampaignMonthlyUiModel): MutableList<ChartEntry> {
        pointsChart.sliceSpace = defaultSliceSpace

        // With more than five steps and the campaign unfinished, two slices are drawn, completed
        // then remaining, with no gap between them; for example 3 of 8 steps gives entries 3f and 5f
        // and only the first is marked as success.
        return if (uiModel.usedSlots != uiModel.availableSlots && uiModel.availableSlots > 5) {
            // more than 5 steps: show completed and remaining as two slices instead of one slice per step
            pointsChart.success = 1
            pointsChart.sliceSpace = 0f
            arrayOf(ChartEntry(uiModel.usedSlots.toFloat()), ChartEntry((uiModel.availableSlots - uiModel.usedSlots).toFloat()))
                    .toMutableList()
        } else if (uiModel.usedSlots > 5) {
            pointsChart.success = 1
            mutableListOf(ChartEntry(1f))
        } else {
            pointsChart.success = uiModel.usedSlots
            // have a fixed number of slices
            ArrayList(Collections.nCopies(uiModel.availableSlots, ChartEntry(1f)))
        }
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
     */
    companion object FACTORY {
        fun create(parent: ViewGroup): CampaignViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.itemMonth, parent, false)
            return CampaignViewHolder(view)
        }
    }
}
