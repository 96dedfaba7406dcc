/*
 * Binds one SessionItem to a session row showing an image, a title, optional tip and visited
 * texts, an icon, and a click that logs an analytics view before opening the item's link. The
 * factory inflates the row and passes a theme helper, which is used only at construction to build
 * the icon container's background. bind resets and refills the click listener and each text view,
 * so a recycled holder shows nothing of its earlier item. The image loads asynchronously, and
 * unbind disposes the subscription kept for that load.
 */
package partner

import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ScreenEventType
import browser.BrowserLauncher
import app.ids.AnalyticsActions
import app.ids.DrawableRes2
import app.ids.ResourceIdsOne
import app.ids.ResourceIdsTwo
import app.ids.WidgetIds
import app.items.SessionItem
import app.score.dpToPx
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.Disposable
import photo.ImageDownloadService
import theme.ThemeHelper
import ui3.Recyclable
import ui3.TemplateFormatter
import wheel.CircleShadowDrawable

class PartnerSessionViewHolder(itemView: View, brandManager: ThemeHelper) :
    RecyclerView.ViewHolder(itemView), Recyclable {

    companion object FACTORY {
        fun create(parent: ViewGroup, brandManager: ThemeHelper): PartnerSessionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.partnerContentSessionItem, parent, false)
            return PartnerSessionViewHolder(view, brandManager)

        }
    }

    private var subscription: Disposable? = null

    private val image = itemView.findViewById<ImageView>(WidgetIds.partnerContentSessionIv)
    private val title: TextView = itemView.findViewById(WidgetIds.partnerContentSessionTitleTv)
    private val tip: TextView = itemView.findViewById(WidgetIds.partnerContentSessionTipTv)
    private val visited: TextView = itemView.findViewById(WidgetIds.partnerContentSessionVisitedTv)
    private val chevron: ImageView = itemView.findViewById(WidgetIds.partnerContentSessionChevronIv)
    private val icon: ImageView = itemView.findViewById(WidgetIds.partnerContentSessionIconIv)

    /**
     * The background is built once per holder, from white, the theme color resolved for the
     * themeColor attribute, and 2 dp converted to pixels.
     */
    init {
        val iconContainer = itemView.findViewById<View>(WidgetIds.partnerContentSessionIconContainer)
        val color = brandManager.getThemeColorResId(itemView.context, AnalyticsActions.themeColor)
        iconContainer.background = CircleShadowDrawable(Color.WHITE, color, dpToPx(2f))
    }


    override fun unbind() {
        subscription?.dispose()
    }

    fun bind(uiModel: SessionItem, imageService: ImageDownloadService, analytics: AnalyticsTracker) {

        // The listener is cleared first, so an item with no link keeps no click action from an
        // earlier item.
        itemView.setOnClickListener(null)
        uiModel.link?.let { uri ->
            itemView.setOnClickListener {
                // The view is logged before the browser opens, so the event is recorded even
                // though the app then leaves the screen.
                logSessionOpened(uiModel, analytics)
                BrowserLauncher.openUrl(itemView.context, uri)
            }
        }
        bindImage(uiModel, imageService)
        title.text = uiModel.title
        // isNullOrEmpty hides the tip for both null and ""; the text is left as it was but is not
        // shown.
        if (uiModel.tip.isNullOrEmpty()) {
            tip.visibility = View.GONE
        } else {
            tip.visibility = View.VISIBLE
            tip.text = uiModel.tip
        }

        if (uiModel.visited.isNullOrEmpty()) {
            visited.visibility = View.GONE
        } else {
            visited.visibility = View.VISIBLE
            visited.text = uiModel.visited
        }

        // Every item sets its own icon, so no reset is needed.
        icon.setImageResource(uiModel.iconRes)
    }

    private fun bindImage(uiModel: SessionItem, imageService: ImageDownloadService) {
        // A null imageUrl shows the placeholder; otherwise a failed load is logged at info level
        // with the URI and then swallowed by the empty onError.
        if (uiModel.imageUrl == null) {
            image.setImageResource(DrawableRes2.partnerSessionPlaceholder)
        } else {
            subscription = imageService.loadImage(itemView.context, Uri.parse(uiModel.imageUrl))
                .doOnError { AppLog.logInfo("Image uri ${uiModel.imageUrl} failed") }
                .doOnNext { image.setImageDrawable(it) }
                .subscribe({ }, { })
        }
    }

    private fun logSessionOpened(uiModel: SessionItem, analytics: AnalyticsTracker) {
        // A fresh TrackingState is built per click; for example, id 42 fills the "id" slot of the
        // session title template, and the result serves as both the root activity name and the
        // screen title.
        val trackingState = TrackingState()
        val activity = TemplateFormatter.format(itemView.context.getString(ResourceIdsTwo.sessionAnalyticsTitle), Pair("id", uiModel.id))
        trackingState.setRootActivityName(activity)
        trackingState.setScreenTitle(activity)
        analytics.trackView(ScreenEventType.WOL_PARTNER_SESSION_SCREEN_CREATED, trackingState)
    }
}
