/*
 * Shows one promotion row: a title, an optional lead and body rendered as markdown, and an image
 * loaded asynchronously. bind fills the text views and then starts the image load. The Disposable
 * from that load is kept, so a later bind or a dispose() call (which the adapter makes on recycle)
 * cancels the earlier load before it can set a drawable on a reused row.
 */
package app.list

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.Dimens
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import ui3.setMarkdownText
import app.promotion.PromotionUiModel
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import theme.ThemeHelper
import ui3.Recyclable

class InfoViewHolder(
	view: View
) : RecyclerView.ViewHolder(view), Recyclable {

	/**
	 * The view is inflated without attaching it to parent, because RecyclerView attaches row views
	 * itself.
	 */
	companion object FACTORY {

		fun create(parent: ViewGroup) =
			InfoViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes2.infoLayout, parent, false))

	}

	private val imageView: ImageView = itemView.findViewById(ViewIds.infoIv)
	private val leadView: TextView = itemView.findViewById(ViewIds.infoLead)
	private val bodyView: TextView = itemView.findViewById(ViewIds.infoBody)
	private val titleView: TextView = itemView.findViewById(ViewIds.infoTitle)
	private var disposable: Disposable? = null

	override fun dispose() {
		disposable?.dispose()
	}

	fun bind(brandManager: ThemeHelper, uiModel: PromotionUiModel, imageDownloadService: ImageDownloadService) {
		titleView.text = uiModel.title
		bindLead(uiModel)
		bindBody(uiModel)
		loadImage(uiModel, imageDownloadService)
	}

	private fun loadImage(uiModel: PromotionUiModel, imageDownloadService: ImageDownloadService) {
		// Disposing first stops a late result from the earlier item's load from landing in this
		// reused row.
		disposable?.dispose()
		// A URI equal to Uri.EMPTY means there is no image: the view is cleared and hidden instead
		// of loading.
		if (uiModel.imageUri != Uri.EMPTY) {
			imageView.visibility = View.VISIBLE
			// The previous subscription is disposed before a new one is stored; dispose() also
			// releases it on recycle.
			disposable = imageDownloadService
				.loadImage(imageView.context, uiModel.imageUri, maxWidth = Dimens.infoImageSize, cropShape = CropShape.NONE)
				.subscribe({
					imageView.setImageDrawable(it)
				}, {
					// On a load error the exception is logged and the image is hidden, so the row
					// collapses as if it had no image.
					AppLog.logException(it)
					imageView.setImageDrawable(null)
					imageView.visibility = View.GONE
				})
		} else {
			imageView.setImageDrawable(null)
			imageView.visibility = View.GONE
		}
	}

	private fun bindBody(uiModel: PromotionUiModel) {
		// Visibility is set on both branches because holders are reused; a row that once had a
		// body would otherwise keep showing it. bindLead follows the same pattern for actionLabel.
		if (uiModel.description.isEmpty()) {
			bodyView.visibility = View.GONE
		} else {
			bodyView.visibility = View.VISIBLE
			bodyView.setMarkdownText(bodyView.context, uiModel.description)
		}
	}

	private fun bindLead(uiModel: PromotionUiModel) {
		if (uiModel.actionLabel.isEmpty()) {
			leadView.visibility = View.GONE
		} else {
			leadView.visibility = View.VISIBLE
			leadView.setMarkdownText(leadView.context, uiModel.actionLabel)
		}
	}
}
