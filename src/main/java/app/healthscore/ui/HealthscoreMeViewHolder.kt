/*
 * Binds the user's healthscore header row. It shows the score text, opens GaldeVikActivity when
 * the score area is tapped, shows the edit button only when enabled and loads a circular avatar
 * image asynchronously. The single Disposable field ties the image load to the holder's life: bind
 * replaces it, and dispose cancels it.
 */
package app.healthscore.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import healthscore2.HealthScoreDomainModel
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.features.galdeVik.ui.GaldeVikActivity
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import ui3.Recyclable

/**
 * The holder only calls onEditAvatar when the edit button is tapped, and what follows is left to
 * the caller.
 */
class HealthscoreMeViewHolder(view: View, private val onEditAvatar: () -> Unit) :
    RecyclerView.ViewHolder(view), Recyclable {

    companion object {
        fun create(parent: ViewGroup, onEditAvatar: () -> Unit) = HealthscoreMeViewHolder(
            LayoutInflater.from(parent.context).inflate(ResourceIdsOne.healthscore_me_item_layout, parent, false),
            onEditAvatar
        )
    }

    /**
     * This field holds the most recent avatar load and stays null until a label is first bound.
     */
    private var disposable: Disposable? = null

    /**
     * The field is not cleared after this call. Calling dispose again on an already disposed
     * RxJava Disposable has no further effect.
     */
    override fun dispose() {
        disposable?.dispose()
    }

    fun bind(healthscoreMeUiModel: HealthScoreDomainModel, imageLoader: ImageDownloadService) {

        val healthscoreValueTv: TextView = itemView.findViewById(WidgetIds.healthscoreValueTv)
        val userIv: ImageView = itemView.findViewById(WidgetIds.userIv)
        val editUserButtonTv: View = itemView.findViewById(WidgetIds.editUserButtonTv)

        itemView.findViewById<View>(WidgetIds.healthscoreLayout).setOnClickListener {
            BaseActivity.openActivity(itemView.context, GaldeVikActivity::class.java)
        }

        // The click listener is set either way, but a GONE view cannot be tapped, so edits are
        // only possible when enabled is true.
        editUserButtonTv.visibility = if (healthscoreMeUiModel.enabled) View.VISIBLE else View.GONE
        editUserButtonTv.setOnClickListener { onEditAvatar.invoke() }

        healthscoreValueTv.text = healthscoreMeUiModel.healthscore
        // label is parsed as the avatar image Uri; when it is null or empty no load starts, and
        // the ImageView is cleared.
        disposable?.dispose()
        if (!healthscoreMeUiModel.healthscoreLabel.isNullOrEmpty()) {
            // The new subscription replaces the field after the old one is disposed, so only the
            // latest load is cancelled on dispose; errors are logged.
            disposable = imageLoader.loadImage(
                itemView.context,
                Uri.parse(healthscoreMeUiModel.healthscoreLabel),
                cropShape = CropShape.CIRCLE,
                maxWidth = null
            )
                .subscribe(userIv::setImageDrawable, AppLog::logException)
        } else {
            // Holders are reused for other items, so without this step a previous avatar would
            // stay visible.
            userIv.setImageDrawable(null)
        }
    }
}
