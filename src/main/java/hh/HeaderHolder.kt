/*
 * Binds a ProgramItemModel into a header row: title, markdown description, label, a count, an
 * optional link button and an image loaded through ImageDownloadService. The text views and live
 * indicator are looked up once at construction, while the image and link views are looked up on
 * each bind. The highlighted flag picks one theme color, which tints every text view and the
 * compound drawables of the time and count views. The image subscription is kept in disposable so
 * that recycle can dispose it when the view is reused.
 */
package hh

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ColorAttrs
import app.ids.DrawableRes2
import app.ids.ResourceIdsOne
import app.ids.ResourceIdsTwo
import app.ids.WidgetIds
import browser.BrowserLauncher
import app.markdown.MarkdownMessage
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import programs.ProgramItemModel
import theme.ThemeHelper
import theme.ThemeResolver
import ui3.Recyclable
import ui3.TemplateFormatter
import ui3.setCompoundDrawablesTint
open class HeaderHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {
    private val timeTv = view.findViewById<TextView>(WidgetIds.timeText)
    private val titleTv = view.findViewById<TextView>(WidgetIds.titleText)
    private val subtitleTv = view.findViewById<TextView>(WidgetIds.subtitleText)
    private val sessionsCountTv= view.findViewById<TextView>(WidgetIds.sessionsCountText)
    private val liveIndicator= view.findViewById<View>(WidgetIds.liveIndicator)
    private var disposable: Disposable? = null

    override fun recycle() {
        super.recycle()
        // Stops a pending image load so it cannot set a drawable after the view has been reused
        // for another model.
        disposable?.dispose()
    }

    fun bind(uiModel: ProgramItemModel, brandManager: ThemeHelper, imageDownloadService: ImageDownloadService) {
        titleTv.text = uiModel.title ?: ""
        // A null description clears the subtitle, so text from a previously bound model does not
        // remain.
        uiModel.description?.let {
            MarkdownMessage.setMarkdownTextWithClickSpan(subtitleTv,
                it, ThemeResolver.createAttributeResolver(itemView.context))
        } ?: run { subtitleTv.text = "" }

        timeTv.setVisibility(View.VISIBLE)
        timeTv.text = uiModel.label ?: ""

        bindSessionsCount(uiModel)
        bindLinkButton(uiModel)

        // For example, highlighted true tints everything with highlightedTextColor and shows
        // liveIndicator; false uses regularTextColor and hides the indicator.
        val tintColor = if (uiModel.highlighted) brandManager.getThemeColor(itemView.context, ColorAttrs.highlightedTextColor) else brandManager.getThemeColor(itemView.context, ColorAttrs.regularTextColor)
        titleTv.setTextColor(tintColor)
        subtitleTv.setTextColor(tintColor)
        timeTv.setTextColor(tintColor)
        timeTv.setCompoundDrawablesTint(tintColor)
        sessionsCountTv.setTextColor(tintColor)
        sessionsCountTv.setCompoundDrawablesTint(tintColor)
        liveIndicator.setVisibility(if (uiModel.highlighted) View.VISIBLE else View.GONE)

        val imageView = itemView.findViewById<ImageView>(WidgetIds.headerImage)
        val imageUrl = uiModel.imageUri
        if (imageUrl != null) {
            // Load errors are only logged, and the view keeps whatever drawable it already had.
            disposable = imageDownloadService
                .loadImage(itemView.context, Uri.parse(imageUrl.toString()), cropShape = CropShape.NONE)
                .subscribe(
                    { imageView.setImageDrawable(it) },
                    { AppLog.logException(it) },
                )
        } else {
            imageView.setImageResource(DrawableRes2.imagePlaceholder)
        }
    }

    private fun bindSessionsCount(uiModel: ProgramItemModel) {
        val sessionsCount = uiModel.position

        // INVISIBLE rather than GONE keeps the view's space. A count of 0 still gets its text set
        // but stays hidden, and a null count leaves the text untouched.
        sessionsCountTv.setVisibility(if ((sessionsCount != null) && sessionsCount > 0) View.VISIBLE else View.INVISIBLE)
        sessionsCount?.let {
            sessionsCountTv.text = TemplateFormatter.format(
                itemView.context.getString(ResourceIdsTwo.programsSessionsCount),
                "sessions_count" to it.toString(),
            )
        }
    }

    open fun bindLinkButton(uiModel: ProgramItemModel) {
        val linkButton = itemView.findViewById<TextView>(WidgetIds.linkButton)
        // The listener reads tag at click time, and the button is hidden whenever tag is null.
        linkButton.setOnClickListener {
            BrowserLauncher.openUrl(itemView.context, uiModel.tag)
        }
        linkButton.setVisibility(if (uiModel.tag != null) View.VISIBLE else View.GONE)
    }

    companion object HeaderFactory {
        fun create(parent: ViewGroup): HeaderHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(ResourceIdsOne.detailsHeader, parent, false)
            return HeaderHolder(view)
        }
    }
}
