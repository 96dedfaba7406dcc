/*
 * Binds one ActionItem to a details row showing an image, a title, a markdown description, an
 * optional "more info" link and a count. bind fills each view in turn, and every branch sets or
 * clears its view, so a recycled holder keeps nothing from an earlier item. The image loads
 * asynchronously, and the holder keeps that load's subscription so that unbind can dispose it when
 * the row is recycled. create inflates the layout, and the constructor looks up the views once.
 */
package partner

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import browser.BrowserLauncher
import app.ids.DrawableRes2
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import app.items.ActionItem
import app.markdown.MarkdownMessage
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.Disposable
import photo.ImageDownloadService
import theme.ThemeResolver
import ui3.Recyclable

class PartnerContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    Recyclable {

    /**
     * Holds the image load started by the last bindImage call that had a name; unbind disposes it.
     */
    private var subscription: Disposable? = null

    private val image: ImageView = itemView.findViewById(WidgetIds.partnerContentDetailsIv)
    private val title: TextView = itemView.findViewById(WidgetIds.partnerContentDetailsTitleTv)
    private val description: TextView = itemView.findViewById(WidgetIds.partnerContentDetailsDescriptionTv)
    private val moreInfo: TextView = itemView.findViewById(WidgetIds.partnerContentDetailsMoreInfoTv)
    private val sessionsCount: TextView = itemView.findViewById(WidgetIds.partnerContentDetailsSessionsCountTv)

    /**
     * Disposing the load stops a late image from landing on a holder that now shows another item.
     */
    override fun unbind() {
        subscription?.dispose()
    }

    fun bind(uiModel: ActionItem, imageService: ImageDownloadService) {

        bindImage(uiModel, imageService)
        // The title is filled from the item's description field.
        title.text = uiModel.description

        bindDescription(uiModel)
        bindMoreInfo(uiModel)
        bindSessionsCount(uiModel)
    }

    private fun bindDescription(uiModel: ActionItem) {
        // Text from imageUrl is rendered as markdown with clickable spans, styled through the
        // context's theme attributes; when imageUrl is null the text is cleared.
        uiModel.imageUrl?.let {
            MarkdownMessage.setMarkdownTextWithClickSpan(
                description,
                it,
                ThemeResolver.createAttributeResolver(itemView.context)
            )
        } ?: run {
            description.text = null
        }
    }

    private fun bindImage(uiModel: ActionItem, imageService: ImageDownloadService) {
        // The item's name is parsed as the image URI, and a null name shows the placeholder
        // drawable instead.
        if (uiModel.name == null) {
            image.setImageResource(DrawableRes2.partnerContentPlaceholder)
        } else {
            // The drawable is set in doOnNext, and errors are logged by ErrorLogger and then
            // swallowed by the empty onError, so they never reach RxJava's global error handler.
            subscription = imageService.loadImage(itemView.context, Uri.parse(uiModel.name))
                .doOnNext { image.setImageDrawable(it) }
                .doOnError(ErrorLogger)
                .subscribe({ }, { })
        }
    }

    private fun bindMoreInfo(uiModel: ActionItem) {
        // Both branches set visibility and the listener, so a reused row never keeps a stale click
        // target.
        if (uiModel.link == null) {
            moreInfo.visibility = View.GONE
            moreInfo.setOnClickListener(null)
        } else {
            moreInfo.visibility = View.VISIBLE
            moreInfo.setOnClickListener {
                BrowserLauncher.openUrl(itemView.context, uiModel.link)
            }
        }
    }

    private fun bindSessionsCount(uiModel: ActionItem) {
        // For example, a sortOrder of 3 shows "3", while 0, a negative value or null hides the
        // view and clears its text.
        if (uiModel.sortOrder != null && uiModel.sortOrder > 0) {
            sessionsCount.visibility = View.VISIBLE
            sessionsCount.text = uiModel.sortOrder.toString()
        } else {
            sessionsCount.visibility = View.GONE
            sessionsCount.text = null
        }

    }

    /**
     * A single shared instance logs image-load failures for every holder.
     */
    private object ErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            AppLog.logException(error)
        }
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): PartnerContentViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.partnerContentDetailsItem, parent, false)
            return PartnerContentViewHolder(view)
        }
    }
}
