/*
 * Binds one available program into an extended card showing the title, the time as both subtitle
 * and badge, a session count with an icon, a markdown description and an image loaded
 * asynchronously. The Factory inflates the layout, and the constructor looks up the child views.
 * bind fills those views for each item, and recycle disposes the pending image load and clears the
 * picture before the holder is reused. The image subscription is the state that bind and recycle
 * share.
 */
package ui.programs.holders

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.DrawableRes2
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import app.markdown.MarkdownMessage
import ui3.Recyclable
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import programs.ui2.ProgramUiModel
import theme.ThemeResolver

class ExtendedProgramCardHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * Holds the latest image load so that recycle() can cancel it; it stays null until an image is
     * requested.
     */
    private var subscription: Disposable? = null
    private var programIv: ImageView
    private var titleView: TextView
    private var subtitleView: TextView
    private var badgeView: TextView
    private var infoView: TextView
    private var descriptionView: TextView

    init {
        programIv = view.findViewById(WidgetIds.programIv)
        titleView = view.findViewById(WidgetIds.titleTv)
        subtitleView = view.findViewById(WidgetIds.programSecondarySubtitleTv)
        badgeView = view.findViewById(WidgetIds.programBadgeTv)
        infoView = view.findViewById(WidgetIds.programSubtitleTv)
        descriptionView = view.findViewById(WidgetIds.programDescriptionTv)
    }

    override fun recycle() {
        subscription?.dispose()
        programIv.setImageDrawable(null)
    }

    fun bind(uiModel: ProgramUiModel.AvailableProgram, imageLoader: ImageDownloadService, onProgramClicked: (String) -> Unit) {
        programIv = itemView.findViewById(WidgetIds.programIv)
        titleView = itemView.findViewById(WidgetIds.titleTv)
        subtitleView = itemView.findViewById(WidgetIds.programSecondarySubtitleTv)
        badgeView = itemView.findViewById(WidgetIds.programBadgeTv)
        infoView = itemView.findViewById(WidgetIds.programSubtitleTv)
        descriptionView = itemView.findViewById(WidgetIds.programDescriptionTv)

        // The listener is set again on every bind, so a reused holder reports the program it
        // currently shows.
        itemView.setOnClickListener {
            onProgramClicked(uiModel.programId)
        }

        titleView.text = uiModel.title ?: ""
        subtitleView.text = uiModel.time ?: ""
        badgeView.text = uiModel.time ?: ""
        infoView.text = uiModel.sessionsCountText
        // INVISIBLE keeps the subtitle's space in the layout, while the badge uses GONE and gives
        // its space up.
        subtitleView.visibility = if (uiModel.isTimeFieldVisible) View.VISIBLE else View.INVISIBLE
        badgeView.visibility = if (uiModel.isCancelledTimeFieldVisible) View.VISIBLE else View.GONE
        // A null count is treated as 0. For example, sessionsCount 0 with non-empty text still
        // makes infoView INVISIBLE, keeping its space.
        val hasBadge = (uiModel.sessionsCount ?: 0) > 0
        infoView.visibility = if (uiModel.sessionsCountText.isNullOrEmpty() || !hasBadge) View.INVISIBLE else View.VISIBLE

        if (uiModel.description != null) {
            MarkdownMessage.setMarkdownTextWithClickSpan(descriptionView, uiModel.description!!, ThemeResolver.createAttributeResolver(itemView.context))
            descriptionView.visibility = View.VISIBLE
        } else {
            descriptionView.text = ""
        }
        // This check covers both branches: a null description leaves empty text, and markdown that
        // renders to blank text is hidden too.
        if (descriptionView.text.isNullOrBlank()) {
            descriptionView.visibility = View.GONE
        }
        // This runs after the markdown call, so any movement method set there is removed.
        descriptionView.movementMethod = null

        infoView.setCompoundDrawablesRelativeWithIntrinsicBounds(uiModel.sessionsCountIcon, null , null, null)
        // The image value is turned into a Uri through its string form. On success the drawable is
        // shown; on error a log entry is written and the view is left unchanged.
        uiModel.image?.let {
            subscription = imageLoader.loadImage(itemView.context, Uri.parse(it.toString()), cropShape = CropShape.NONE).subscribe({
                programIv.setImageDrawable(it)
            }, {
                AppLog.logException(it)
            })
        } ?: run {
            // With no image, the placeholder drawable is set directly and no load starts.
            programIv.setImageResource(DrawableRes2.programImagePlaceholder)
        }
    }

    class Factory {
        fun create(parent: ViewGroup): ExtendedProgramCardHolder {
            val layout = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.extendedProgramCardItem, parent, false)
            return ExtendedProgramCardHolder(layout)
        }
    }

    companion object FACTORY {

        val FACTORY = Factory()
    }
}
