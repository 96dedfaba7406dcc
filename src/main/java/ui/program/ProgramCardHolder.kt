/*
 * RecyclerView holder for one program card. The factory inflates the card at 75% of its parent's
 * width, and bind fills the title, an optional markdown description, the image, the state panel
 * and the click callback. The image load runs as a subscription owned by the holder. It is
 * disposed on each rebind and on recycle, so a result that arrives late is not delivered into a
 * reused card.
 */
package ui.program

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.DrawableIds
import app.ids.LayoutIds
import app.ids.WidgetIds
import app.score.adjustTitlePadding
import articles2.Article2
import com.ralnoto.tracker.legacy.utils.AppLog
import photo.CropShape
import photo.ImageDownloadService
import io.reactivex.disposables.Disposable
import ui3.Recyclable

import ui3.setMarkdownText
import ui3.setWidthPercent
class ProgramCardHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {
    companion object ProgramCardFactory {
        fun create(parent: ViewGroup) : ProgramCardHolder {
            val programCardLayout = LayoutInflater.from(parent.context).inflate(LayoutIds.programCard, parent, false)
            // bind sets the width again on every call, so this factory width only applies until
            // the first bind.
            programCardLayout.setWidthPercent(75)
            return ProgramCardHolder(programCardLayout)
        }
    }

    private var subscription: Disposable? = null
    private val articleIv = view.findViewById<ImageView>(WidgetIds.articleImage)
    private val titleTv = view.findViewById<TextView>(WidgetIds.articleTitle)
    private val descriptionTv = view.findViewById<TextView>(WidgetIds.articleDescription)

    /**
     * Disposing drops any image load still in progress, and clearing the drawable keeps the old
     * image from showing in the reused view.
     */
    override fun recycle() {
        subscription?.dispose()

        articleIv.setImageDrawable(null)
    }

    fun bind(uiModel: Article2, fullWidth: Boolean, imageLoader: ImageDownloadService, onProgramClicked: (String) -> Unit, hidePanel: Boolean) {
        // Bind to model.
        itemView.setOnClickListener { _ -> onProgramClicked(uiModel.id) }

        // A full-width card overrides the 75% width set by the factory. Otherwise the width is set
        // back to 75%, because a reused holder may still carry MATCH_PARENT from an earlier bind.
        if (fullWidth) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            itemView.setWidthPercent(75)
        }

        titleTv.text = uiModel.title ?: ""

        // The model's url text is what gets rendered into the description, as markdown.
        if (uiModel.url != null) {
            descriptionTv.setMarkdownText(itemView.context, uiModel.url!!);
            descriptionTv.visibility = View.VISIBLE
        } else {
            descriptionTv.text = ""
        }

        // This check covers both a null url and markdown that renders blank. In either case the
        // description is hidden, so adjustTitlePadding sees it as gone.
        if (descriptionTv.text.isNullOrBlank()) {
            descriptionTv.visibility = View.GONE;
        }

        descriptionTv.movementMethod = null;

        adjustTitlePadding(titleTv, descriptionTv)

        // The previous load is disposed before a new one starts or the placeholder is set, so an
        // older image cannot overwrite the current one.
        subscription?.dispose()
        if (uiModel.imageUri != null) {
            // The image uri is re-parsed from its string form and loaded without cropping. Errors
            // are only logged.
            subscription = imageLoader.loadImage(itemView.context, Uri.parse(uiModel.imageUri.toString()), cropShape = CropShape.NONE).subscribe(articleIv::setImageDrawable, AppLog::logException)

        } else {
            articleIv.setImageResource(DrawableIds.articlePlaceholder)
        }

        // These views are looked up on every bind rather than being held in fields.
        val stateView = itemView.findViewById<ImageView>(WidgetIds.stateIcon)
        val statePanel = itemView.findViewById<LinearLayout>(WidgetIds.statePanel)
        statePanel.visibility = if (hidePanel) View.GONE else View.VISIBLE

        stateView.setImageDrawable(uiModel.placeholderImage)
    }
}
