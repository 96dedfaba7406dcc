/*
 * Shows up to three upcoming achievements in fixed slots of one row, each slot being a container
 * with a type icon, a URL image and a description. The slot views are looked up once at
 * construction into four parallel lists indexed by slot. Each bind hides every slot and cancels
 * downloads from the previous bind. It then fills slot i from the model's i-th achievement, using
 * the downloaded image when the icon code is a valid URL and the type icon otherwise.
 */
package achievements2

import photo.CropShape
import photo.ImageDownloadService

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ids.DrawableRes2
import app.ids.ResourceIdsOne
import app.ids.WidgetIds

import com.ralnoto.tracker.legacy.view.ActivityTypeIconView

import io.reactivex.disposables.CompositeDisposable

class UpcomingAchievementsViewHolder(
    itemView: View,
    private val imageDownloadService: ImageDownloadService
) : RecyclerView.ViewHolder(itemView) {

    private val disposables = CompositeDisposable()
    private val containers = listOf<LinearLayout>(
        itemView.findViewById(WidgetIds.firstAchievementContainerLl),
        itemView.findViewById(WidgetIds.secondAchievementContainerLl),
        itemView.findViewById(WidgetIds.thirdAchievementContainerLl)
    )
    private val iconViews = listOf<ActivityTypeIconView>(
        itemView.findViewById(WidgetIds.firstAchievementIcon),
        itemView.findViewById(WidgetIds.secondAchievementIcon),
        itemView.findViewById(WidgetIds.thirdAchievementIcon)
    )
    private val iconUrlViews = listOf<ImageView>(
        itemView.findViewById(WidgetIds.firstAchievementIconUrl),
        itemView.findViewById(WidgetIds.secondAchievementIconUrl),
        itemView.findViewById(WidgetIds.thirdAchievementIconUrl)
    )
    private val descriptionViews = listOf<TextView>(
        itemView.findViewById(WidgetIds.firstAchievementDescriptionTv),
        itemView.findViewById(WidgetIds.secondAchievementDescriptionTv),
        itemView.findViewById(WidgetIds.thirdAchievementDescriptionTv)
    )

    fun bind(upcomingAchievementsUiModel: UpcomingAchievementsUiModel) {
        // Hiding all slots first lets a shorter list leave the rest hidden: a bind with three
        // entries followed by one with two leaves the third container gone.
        containers.forEach { it.visibility = View.GONE }
        // Disposing pending downloads keeps an image for an earlier model from landing in a reused
        // slot.
        disposables.clear()
        // Indexes the fixed three-element lists directly, so the model must hold at most three
        // achievements; a fourth would throw IndexOutOfBoundsException.
        upcomingAchievementsUiModel.achievements.forEachIndexed { i, achievement ->
            containers[i].visibility = View.VISIBLE
            val iconCode = achievement.iconCode
            if (iconCode != null && URLUtil.isValidUrl(iconCode)) {
                iconViews[i].visibility = View.GONE
                iconUrlViews[i].visibility = View.VISIBLE
                // The subscriber captures this slot's index, so the drawable goes to the matching
                // ImageView.
                disposables.add(
                    imageDownloadService
                        .loadImage(
                            itemView.context,
                            Uri.parse(iconCode),
                            cropShape = CropShape.ROUNDED_CORNERS,
                            placeholderRes = DrawableRes2.upcomingAchievementPlaceholder
                        )
                        .subscribe { iconUrlViews[i].setImageDrawable(it) }
                )
            } else {
                iconUrlViews[i].visibility = View.GONE
                iconViews[i].visibility = View.VISIBLE
                iconViews[i].setIconCode(iconCode)
            }
            // A null title clears the text instead of keeping the previous one.
            descriptionViews[i].text = achievement.title ?: ""
        }
    }

    companion object Factory {
        fun create(
            parent: ViewGroup,
            imageDownloadService: ImageDownloadService
        ): UpcomingAchievementsViewHolder {
            // Inflated against the parent for layout parameters but left unattached for
            // RecyclerView to add.
            val itemView = LayoutInflater
                .from(parent.context)
                .inflate(ResourceIdsOne.upcomingAchievementsItemLayout, parent, false)
            return UpcomingAchievementsViewHolder(itemView, imageDownloadService)
        }
    }
}
