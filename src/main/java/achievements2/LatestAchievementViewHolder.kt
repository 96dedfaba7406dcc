/*
 * Binds one LatestAchievementUiModel into an inflated row, showing its title, an icon and a
 * localized earned date. The icon goes into one of two views. When the icon code is a valid URL,
 * ImageDownloadService downloads it into the ImageView; otherwise the ActivityTypeIconView shows
 * the code. Download subscriptions live in a CompositeDisposable owned by the holder and are
 * dropped at the start of each bind, so a recycled holder only shows the image for its latest
 * model. Instances are built through Factory.create.
 */
package achievements2

import photo.CropShape
import photo.ImageDownloadService

import android.net.Uri
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ids.DrawableRes2
import app.ids.ResourceIdsOne
import app.ids.WidgetIds

import com.ralnoto.tracker.legacy.view.ActivityTypeIconView

import io.reactivex.disposables.CompositeDisposable

import locale.LocaleProvider

import java.text.SimpleDateFormat

class LatestAchievementViewHolder(
    itemView: View,
    private val imageDownloadService: ImageDownloadService
) : RecyclerView.ViewHolder(itemView) {

    private val disposables = CompositeDisposable()
    /**
     * Built once per holder with the locale current at construction. getBestDateTimePattern
     * reorders the day, month and year skeleton into the locale's usual order, so a locale change
     * made after the holder exists is not picked up.
     */
    private val dateFormat = SimpleDateFormat(
        DateFormat.getBestDateTimePattern(LocaleProvider.getLocale(),"dd MMM yyyy"), LocaleProvider.getLocale())

    /**
     * Views are looked up on every bind; the disposables from the previous bind are cleared
     * here.
     */
    fun bind(latestAchievementUiModel: LatestAchievementUiModel) {
        disposables.clear()
        itemView.findViewById<TextView>(WidgetIds.latestAchievementTitleTv).text = latestAchievementUiModel.title
        val typeIconView = itemView.findViewById<ActivityTypeIconView>(WidgetIds.latestAchievementIcon)
        val iconView = itemView.findViewById<ImageView>(WidgetIds.latestAchievementIconUrl)
        val iconCode = latestAchievementUiModel.iconCode
        // A null code, or one URLUtil does not accept as a URL such as a plain type code, takes
        // the else branch; only URL codes start a download.
        if (iconCode != null && URLUtil.isValidUrl(iconCode)) {
            typeIconView.visibility = View.GONE
            iconView.visibility = View.VISIBLE
            // The download result is applied when it arrives, unless the holder was rebound
            // meanwhile.
            disposables.add(
                imageDownloadService
                    .loadImage(
                        itemView.context,
                        Uri.parse(iconCode),
                        cropShape = CropShape.ROUNDED_CORNERS,
                        placeholderRes = DrawableRes2.latestAchievementPlaceholder
                    )
                    .subscribe { iconView.setImageDrawable(it) })
        } else {
            iconView.visibility = View.GONE
            typeIconView.visibility = View.VISIBLE
            typeIconView.setIconCode(iconCode)
        }
        typeIconView.setIconCode(latestAchievementUiModel.iconCode)
        // A null date writes an empty string rather than leaving the text untouched, so a recycled
        // row never keeps the previous model's date.
        itemView.findViewById<TextView>(WidgetIds.latestAchievementDateTv).text = latestAchievementUiModel.earnedDate?.let { dateFormat.format(it) } ?: ""
    }

    companion object Factory {
        fun create(
            parent: ViewGroup,
            imageDownloadService: ImageDownloadService
        ): LatestAchievementViewHolder {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // attaches item views itself.
            val itemView = LayoutInflater
                .from(parent.context)
                .inflate(ResourceIdsOne.latestAchievementItemLayout, parent, false)
            return LatestAchievementViewHolder(itemView, imageDownloadService)
        }
    }
}
