/*
 * Shows one blocked-user row in a RecyclerView: name, action button, progress bar and a circular
 * avatar. create inflates the row layout, and bind fills it from a BlockedUserUiModel and starts
 * the avatar download. The single Disposable field tracks that download, so a later bind or
 * onAction cancels it before it can set an image.
 */
package view.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blockeduser2.BlockedUserUiModel
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import io.reactivex.disposables.Disposable
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.ViewUtils
import photo.CropShape
import photo.ImageDownloadService
import ui3.Recyclable

class BlockedUserViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * Only the latest avatar subscription, replaced on every loadAvatar.
     */
    private var disposable: Disposable? = null

    companion object Factory {
        fun create(parent: ViewGroup): BlockedUserViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.blockedUserItem, parent, false)
            return BlockedUserViewHolder(view)
        }
    }

    /**
     * Runs the model's action if it has one; a null action makes the click do nothing.
     */
    private fun onRowClick(userUiModel: BlockedUserUiModel, view: View) {
        userUiModel.action?.invoke()
    }

    fun bind(userUiModel: BlockedUserUiModel, imageDownloadService: ImageDownloadService) {
        val userAvatarIv = itemView.findViewById<ImageView>(WidgetIds.userAvatarIv)
        val labelView = itemView.findViewById<TextView>(WidgetIds.userNameText)
        val buttonView = itemView.findViewById<TextView>(WidgetIds.actionButton)
        val progressView = itemView.findViewById<ProgressBar>(WidgetIds.progressBar)

        labelView.text = userUiModel.name
        buttonView.text = userUiModel.buttonTitle
        // INVISIBLE keeps the bar's space, so the row does not shift when progress toggles.
        progressView.visibility = if (userUiModel.isInProgress) View.VISIBLE else View.INVISIBLE
        // Only the button gets the listener, and each bind replaces the previous one.
        buttonView.setOnClickListener { view -> onRowClick(userUiModel, view) }
        loadAvatar(userAvatarIv, userUiModel, imageDownloadService)
    }

    private fun loadAvatar(view: ImageView, userUiModel: BlockedUserUiModel, imageDownloadService: ImageDownloadService) {
        // Cancels the earlier download first, so a reused holder cannot receive the previous
        // user's avatar.
        disposable?.dispose()
        // A null avatar goes to the ?: branch and shows the placeholder drawable at once.
        userUiModel.avatar?.let { url ->
            disposable = imageDownloadService
                .loadImage(itemView.context, url, cropShape = CropShape.CIRCLE)
                .subscribe({
                        drawable -> view.setImageDrawable(drawable)
                }) { throwable ->
                    AppLog.logException(throwable)
                    // On failure the error is logged and the placeholder is shown, as when there
                    // is no URL.
                    view.setImageDrawable(ViewUtils.buildLayeredDrawable(view.context))
                }
        } ?: view.setImageDrawable(ViewUtils.buildLayeredDrawable(view.context))
    }

    override fun onAction() {
        super.onAction()
        // Cancels any pending avatar download after the Recyclable default runs.
        disposable?.dispose()
    }

}
