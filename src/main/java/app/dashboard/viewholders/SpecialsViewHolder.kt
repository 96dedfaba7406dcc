/*
 * Binds a section row that lists campaign specials: a header title taken from the first special,
 * plus one inflated child view per special inside a LinearLayout. Each bind cancels the previous
 * icon loads and rebuilds every child from scratch, so child views are never reused between binds.
 * Per-item icon loads are collected in a CompositeDisposable that dispose also clears. The
 * subscription field only carries the latest load into that set. Each child gets theme colors from
 * resource ids in its model, a tap handler for its link, and a lines chart shown only when it has
 * slots.
 */
package app.dashboard.viewholders

import android.content.res.ColorStateList
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.Dimens
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import com.fenveria.points.ui.charts.LinesChart
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import theme.ThemeHelper
import app.resources.IntentResolver
import ui.model.CampaignSpecialSectionUiModel
import ui.model.CampaignSpecialUiModel
import ui3.Recyclable

class SpecialsViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {
    private val titleTv = view.findViewById<TextView>(ViewIds.tvSpecialTitle)
    private val specialsContainer = view.findViewById<LinearLayout>(ViewIds.llSpecials)

    /**
     * Holds only the most recent icon load long enough to add it to subscriptions. It is
     * overwritten for each special and never disposed on its own.
     */
    private var subscription: Disposable? = null
    /**
     * Cleared rather than disposed, because a disposed CompositeDisposable immediately disposes
     * anything added later, which would cancel the icon loads of every later bind.
     */
    private val subscriptions = CompositeDisposable()

    override fun dispose() {
        subscriptions.clear()
    }

    fun bind(brandManager: ThemeHelper, uiModel: CampaignSpecialSectionUiModel, imageDownloadService: ImageDownloadService,
             deeplinkingResolver: IntentResolver) {
        // Cancels the previous bind's icon loads before new children start theirs, so stale loads
        // stop running for views that are about to be removed.
        subscriptions.clear()

        // With no items the title and children are cleared, so a recycled row shows no earlier
        // content.
        if (uiModel.campaignSpecialUiModels.isNotEmpty()) {
            // Only the first special's campaignFrequencyTitle is used for the header; the other
            // specials' values are ignored here.
            titleTv.text = uiModel.campaignSpecialUiModels.get(0).campaignFrequencyTitle

            // Children are always removed and re-inflated, so a section of three specials inflates
            // three new item views on every bind.
            specialsContainer.removeAllViews()
            for (special in uiModel.campaignSpecialUiModels) {
                val specialView = createSpecialItem(brandManager, special, imageDownloadService, deeplinkingResolver)
                specialsContainer.addView(specialView)
            }
        } else {
            titleTv.text = ""
            specialsContainer.removeAllViews()
        }
    }

    private fun createSpecialItem(brandManager: ThemeHelper, uiModel: CampaignSpecialUiModel, imageDownloadService: ImageDownloadService,
                                  deeplinkingResolver: IntentResolver): View {
        // The row is passed as parent only for layout params, with attachToRoot false; bind adds
        // the view to specialsContainer. The cast requires the section root to be a ViewGroup.
        val specialItem = LayoutInflater.from(itemView.context).inflate(LayoutRes2.itemSpecial, itemView as ViewGroup, false)

        val campaignTitleTv: TextView = specialItem.findViewById<TextView>(ViewIds.tvSpecialItemTitle)
        val campaignDescriptionTv: TextView = specialItem.findViewById<TextView>(ViewIds.tvSpecialItemDescription)
        val campaignEndsTv: TextView = specialItem.findViewById<TextView>(ViewIds.tvSpecialItemEnds)
        val pointBalanceTv: TextView = specialItem.findViewById<TextView>(ViewIds.tvSpecialItemPoints)
        val campaignIconIv: ImageView = specialItem.findViewById<ImageView>(ViewIds.ivSpecialItemIcon)
        val iconToday: View = specialItem.findViewById<View>(ViewIds.ivSpecialItemToday)
        val pointsIconIv: ImageView = specialItem.findViewById<ImageView>(ViewIds.ivSpecialItemPointsIcon)
        val linesChart: LinesChart = specialItem.findViewById<LinesChart>(ViewIds.specialItemLinesChart)

        setSpecialTitle(campaignTitleTv, brandManager, uiModel)
        // Every special's icon load is collected in subscriptions, so dispose() cancels all of them.
        loadSpecialIcon(uiModel.campaignIcon, imageDownloadService, campaignIconIv)
        setSpecialDescription(campaignDescriptionTv, brandManager, uiModel)
        setSpecialEnds(campaignEndsTv, brandManager, uiModel)
        setSpecialPoints(pointBalanceTv, uiModel, brandManager)
        // The points icon tint uses the same badgeRes as the points text.
        ImageViewCompat.setImageTintList(pointsIconIv, ColorStateList.valueOf(brandManager.getThemeColor(itemView.context, uiModel.badgeRes)))

        iconToday.visibility = if (uiModel.earnedPointsToday) View.VISIBLE else View.GONE

        // Each child gets its own listener capturing its own model. An empty link makes a tap do
        // nothing.
        specialItem.setOnClickListener {
            if (uiModel.link.isNotEmpty()) {
                deeplinkingResolver.resolve(itemView.context, uiModel.link, newTask = false)
            }
        }

        // A zero or negative availableSlots hides the chart. Otherwise both counts are passed on
        // as given, so 5 available with 2 used calls updateSegments(5, 2).
        if (uiModel.availableSlots > 0) {
            linesChart.visibility = View.VISIBLE
            linesChart.updateSegments(uiModel.availableSlots, uiModel.usedSlots)
        } else {
            linesChart.visibility = View.GONE
        }


        return specialItem
    }

    private fun setSpecialPoints(pointsTv: TextView, uiModel: CampaignSpecialUiModel, brandManager: ThemeHelper) {
        pointsTv.text = uiModel.pointsText
        pointsTv.setTextColor(brandManager.getThemeColor(itemView.context, uiModel.badgeRes))
    }

    private fun setSpecialDescription(descriptionTv: TextView, brandManager: ThemeHelper, uiModel: CampaignSpecialUiModel) {
        descriptionTv.setTextColor(brandManager.getThemeColor(itemView.context, uiModel.statusTextRes))

        if (uiModel.campaignDescription.isNotEmpty()) {
            descriptionTv.text = uiModel.campaignDescription
            descriptionTv.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the description's space in the item layout, whereas an empty endsAt
            // collapses with GONE.
            descriptionTv.visibility = View.INVISIBLE
        }
    }

    private fun setSpecialEnds(endTv: TextView, brandManager: ThemeHelper, uiModel: CampaignSpecialUiModel) {
        endTv.setTextColor(brandManager.getThemeColor(itemView.context, uiModel.statusTextRes))
        endTv.text = uiModel.endsAt
        endTv.visibility = if (uiModel.endsAt.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setSpecialTitle(titleTv: TextView, brandManager: ThemeHelper, uiModel: CampaignSpecialUiModel) {
        // The title color comes from statusIconRes, while the description and the end text use
        // statusTextRes.
        titleTv.setTextColor(brandManager.getThemeColor(itemView.context, uiModel.statusIconRes))
        titleTv.text = uiModel.campaignTitle
    }

    private fun loadSpecialIcon(imageUrl: String?, imageDownloadService: ImageDownloadService, imageView: ImageView) {
        if (imageUrl.isNullOrEmpty()) {
            subscription = imageDownloadService.loadImage(itemView.context, resourceId = Dimens.campaignIconPlaceholder, cropShape = CropShape.CIRCLE, maxWidth = Dimens.campaignIconSize)
                    .subscribe({ imageView.setImageDrawable(it) }, { AppLog.logException(it) })
        } else {
            subscription = imageDownloadService.loadImage(itemView.context, Uri.parse(imageUrl), cropShape = CropShape.CIRCLE, maxWidth = Dimens.campaignIconSize)
                    .subscribe({ imageView.setImageDrawable(it) }, { AppLog.logException(it) })
        }
        // Adds every load, placeholder or URL, to the composite so the next bind or dispose
        // cancels it.
        subscription?.let { subscriptions.add(it) }
    }

    /**
     * Inflates the section with attachToRoot false, so the RecyclerView attaches the row itself.
     */
    companion object FACTORY {
        fun create(parent: ViewGroup): SpecialsViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.specialSection, parent, false)
            return SpecialsViewHolder(view)
        }
    }
}
