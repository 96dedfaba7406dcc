/*
 * Binds one catalog goal into a RecyclerView row: title, short description, duration, an image
 * loaded through ImageDownloadService, and up to three tag icons. A tap reports the goal's key and
 * title to the callback given at creation. The handle of the running image load is kept so that
 * both a rebind and recycle() can cancel it before the row shows another goal.
 */
package goal.ui2

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import app.goals.deeplink.GoalHelper
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.ViewIds
import app.goals.model2.CatalogGoalUiModel
import app.score.adjustTitlePadding
import app.score.dpToPxInt
import io.reactivex.disposables.Disposable
import photo.ImageDownloadService
import ui3.Recyclable

internal class GoalViewHolder(
    view: View,
    private val onGoalClicked: Function2<String, String?, Unit>,
    private val imageLoader: ImageDownloadService,
) : RecyclerView.ViewHolder(view), Recyclable {

    companion object GoalViewHolderFactory {
        fun create(
            parent: ViewGroup,
            onGoalClicked: Function2<String, String?, Unit>,
            imageLoader: ImageDownloadService,
        ): GoalViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_goal, parent, false)

            return GoalViewHolder(view, onGoalClicked, imageLoader)
        }
    }

    /**
     * Handle of the latest image load; null until the first bind.
     */
    private var pendingImageRequest: Disposable? = null

    private fun onGoalItemClick(uiModel: CatalogGoalUiModel, view: View) {
        onGoalClicked(uiModel.key, uiModel.title)
    }

    override fun recycle() {
        pendingImageRequest?.dispose()
    }

    fun bind(uiModel: CatalogGoalUiModel) {
        // Captures this uiModel, so each bind replaces the previous listener.
        itemView.setOnClickListener { view -> onGoalItemClick(uiModel, view) }

        val titleView = itemView.findViewById<TextView>(ViewIds.goalTitleTv)
        val descriptionView = itemView.findViewById<TextView>(ViewIds.goalDescriptionTv)
        val durationView = itemView.findViewById<TextView>(ViewIds.periodTv)
        val imageView = itemView.findViewById<ImageView>(ViewIds.goalIv)

        titleView.text = uiModel.title
        descriptionView.text = uiModel.shortDescription

        adjustTitlePadding(titleView, descriptionView)

        durationView.text = uiModel.duration

        val image = uiModel.image?.let { Uri.parse(it.toString()) }
        // Clearing the drawable and disposing the earlier load first keeps the previous goal's
        // image from showing, or arriving late, in the reused view.
        imageView.setImageDrawable(null)
        pendingImageRequest?.dispose()
        pendingImageRequest = GoalHelper.loadGoalImage(
            imageLoader,
            image,
            imageView,
        )

        bindAvatars(uiModel)
    }

    private fun bindAvatars(uiModel: CatalogGoalUiModel) {
        val avatarsView = itemView.findViewById<View>(ViewIds.tagsLayout)
        val avatars =
            listOf(
                itemView.findViewById<ImageView>(ViewIds.tagIv1),
                itemView.findViewById<ImageView>(ViewIds.tagIv2),
                itemView.findViewById<ImageView>(ViewIds.tagIv3),
            )

        // All three slots are hidden first so tags from a previous bind don't linger; only the
        // first tags.size of them, at most three, are shown again.
        avatars.forEach { it.visibility = View.GONE }

        uiModel.tags.take(avatars.size).forEachIndexed { index, tag ->
            avatars[index].visibility = View.VISIBLE
            avatars[index].setImageDrawable(tag)
        }

        // Two or more visible tags get 3dp top padding; a single tag gets 9dp.
        if (avatars[1].visibility == View.VISIBLE) {
            avatarsView.setPadding(dpToPxInt(0), dpToPxInt(3), dpToPxInt(0), dpToPxInt(0))
        } else {
            avatarsView.setPadding(dpToPxInt(0), dpToPxInt(9), dpToPxInt(0), dpToPxInt(0))
        }

        // With no tags the first slot stays hidden, so the whole container is hidden too.
        avatarsView.isGone = avatars.first().isGone
    }
}
