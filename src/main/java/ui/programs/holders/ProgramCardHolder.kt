/*
 * Binds one available program into a compact card whose width is either the full parent or 75% of
 * it. The Factory inflates the layout at 75% width. bind then sets the final width, fills the
 * title, session count and markdown description, adjusts the title padding and starts an
 * asynchronous image load. recycle cancels that load and clears the image, and the subscription
 * field is the state that links bind and recycle.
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
import app.score.adjustTitlePadding
import ui3.Recyclable
import ui3.setMarkdownText
import ui3.setWidthPercent
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import programs.ui2.ProgramUiModel

class ProgramCardHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * Holds the last image load started by bind; recycle() disposes it.
     */
    private var subscription: Disposable? = null
    private var programIv: ImageView
    private var titleTv: TextView
    private var subtitleView: TextView
    private var programDescriptionTv: TextView

    init {
        programIv = view.findViewById(WidgetIds.programIv)
        titleTv = view.findViewById(WidgetIds.titleTv)
        subtitleView = view.findViewById(WidgetIds.programSubtitleTv)
        programDescriptionTv = view.findViewById(WidgetIds.programDescriptionTv)
    }

    override fun recycle() {
        subscription?.dispose()
        programIv.setImageDrawable(null)
    }

    fun bind(uiModel: ProgramUiModel.AvailableProgram, imageLoader: ImageDownloadService, fullWidth: Boolean, onProgramClicked: (String) -> Unit) {
        programIv = itemView.findViewById(WidgetIds.programIv)
        titleTv = itemView.findViewById(WidgetIds.titleTv)
        subtitleView = itemView.findViewById(WidgetIds.programSubtitleTv)
        programDescriptionTv = itemView.findViewById(WidgetIds.programDescriptionTv)

        itemView.setOnClickListener {
            onProgramClicked(uiModel.programId)
        }
        // Replaces the 75% width applied in Factory.create when the card has to span the parent.
        if (fullWidth) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            itemView.setWidthPercent(75)
        }

        titleTv.text = uiModel.title ?: ""
        subtitleView.text = uiModel.sessionsCountText
        // The subtitle shows only when its text is non-empty and the count is above 0. A null
        // count is treated as 0, and INVISIBLE keeps the subtitle's space.
        val hasBadge = (uiModel.sessionsCount ?: 0) > 0
        subtitleView.visibility = if (uiModel.sessionsCountText.isNullOrEmpty() || !hasBadge) View.INVISIBLE else View.VISIBLE
        if (uiModel.description != null) {
            programDescriptionTv.setMarkdownText(itemView.context, uiModel.description!!)
            programDescriptionTv.visibility = View.VISIBLE
        } else {
            programDescriptionTv.text = ""
        }
        // Hides the description when it is null or when it renders to blank text.
        if (programDescriptionTv.text.isNullOrBlank()) {
            programDescriptionTv.visibility = View.GONE
        }
        programDescriptionTv.movementMethod = null

        // Called after the description's text and visibility are final, so it receives their
        // settled state.
        adjustTitlePadding(titleTv, programDescriptionTv)
        subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(uiModel.sessionsCountIcon, null , null, null)
        // Loads the image from the string form of uiModel.image, and errors are only logged.
        // Without an image, the placeholder drawable is set directly.
        uiModel.image?.let {
            subscription = imageLoader.loadImage(itemView.context, Uri.parse(it.toString()), cropShape = CropShape.NONE).subscribe({
                programIv.setImageDrawable(it)
            }, {
                AppLog.logException(it)
            })
        } ?: run {
            programIv.setImageResource(DrawableRes2.programImagePlaceholder)
        }
    }

    class Factory {
        fun create(parent: ViewGroup): ProgramCardHolder {
            val layout = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.programCardItem, parent, false)
            layout.setWidthPercent(75)
            return ProgramCardHolder(layout)
        }
    }

    companion object FACTORY {

        val FACTORY = Factory()
    }
}
