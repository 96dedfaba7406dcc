/*
 * Shows one program row in a RecyclerView. bind fills the title, the markdown description and the
 * lead text, ties the divider to the lead, and starts an image load whose subscription is kept in
 * a field. Each new load disposes the previous one, and unbind disposes the current one, so a
 * recycled holder does not receive a drawable meant for an earlier item. Views are built through
 * Factory.create.
 */
package ui.programs

import android.content.Context
import android.graphics.drawable.Drawable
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
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import programs.ProgramItemModel
import theme.ThemeResolver
import ui3.Recyclable

open class ProgramViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    private val leadText: TextView = view.findViewById(WidgetIds.programLead)
    private val titleText: TextView = view.findViewById(WidgetIds.programTitle)
    private val descriptionText: TextView = view.findViewById(WidgetIds.programDescription)
    private val divider: View? = view.findViewById(WidgetIds.programDivider)
    /**
     * Subscription of the latest image load; it stays null until the first load with a non-null
     * URI.
     */
    private var disposable: Disposable? = null

    override fun unbind() {
        super.unbind()
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    fun bind(uiModel: ProgramItemModel, imageDownloadService: ImageDownloadService) {
        // Null fields become empty text, so a recycled row does not keep the previous item's
        // values.
        titleText.text = if (uiModel.title != null) uiModel.title else ""
        if (uiModel.description != null) {
            val context: Context = itemView.context
            MarkdownMessage.setMarkdownTextWithClickSpan(
                descriptionText,
                uiModel.description,
                ThemeResolver.createAttributeResolver(context)
            )
        } else {
            descriptionText.text = ""
        }
        leadText.text = if (uiModel.subtitle != null) uiModel.subtitle else ""
        // The divider is shown only together with the lead text
        val visibility = if (leadText.text.isEmpty()) View.GONE else View.VISIBLE
        leadText.visibility = visibility
        // Throws NullPointerException if the inflated layout lacks the divider view.
        divider!!.visibility = visibility
        loadImage(uiModel, imageDownloadService)
    }

    private fun loadImage(
        uiModel: ProgramItemModel,
        imageDownloadService: ImageDownloadService
    ) {
        val image: ImageView = itemView.findViewById(WidgetIds.programImage)
        val uri: Uri? = uiModel.imageUri
        disposable?.dispose()
        // With a URI, the drawable is set when the load succeeds and failures are only logged;
        // without one, the placeholder is shown at once.
        if (uri != null) {
            val context: Context = itemView.context
            // Any earlier load was disposed above; unbind disposes the latest load.
            disposable = imageDownloadService.loadImage(context, Uri.parse(uri.toString()), cropShape = CropShape.NONE)
                .subscribe({  bitmapDrawable: Drawable -> image.setImageDrawable(bitmapDrawable) }, { throwable: Throwable ->
                    AppLog.logException(
                        throwable
                    )
                })
        } else {
            image.setImageResource(DrawableRes2.programPlaceholder)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): ProgramViewHolder {
            val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView attaches the row itself; the parent
            // still supplies layout params.
            val view: View = layoutInflater.inflate(ResourceIdsOne.programRow, parent, false)
            return ProgramViewHolder(view)
        }
    }


}
