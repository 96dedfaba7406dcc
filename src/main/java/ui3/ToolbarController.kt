/*
 * Sets up the activity's CustomToolbar as its top bar. The toolbar container with id
 * topBarContainer is hidden and the toolbar is shown. The toolbar gets either a back button or the
 * brand logo, which loads asynchronously. It then takes an image title, or a string-resource title
 * when no image is given. Title text and the info and settings buttons are set through separate
 * calls that look the toolbar up by id each time.
 */
package ui3

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ids.WidgetIds
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.features.CustomToolbar
import io.reactivex.android.schedulers.AndroidSchedulers
import photo.ImageDownloadService
import theme.ThemeHelper
import app.resources.TopBarController
import app.resources.TopBarController.TopBarAction

open class ToolbarController(
    private val brandManager: ThemeHelper,
    private val imageDownloadService: ImageDownloadService
) : TopBarController {
    override fun setupTopBar(
        activity: AppCompatActivity,
        title: Int?,
        imageTitle: Drawable?,
        backAction: TopBarAction?,
        disableElevation: Boolean
    ) {
        val shade = activity.findViewById<ViewGroup?>(WidgetIds.topBarContainer)
        // The container is optional; the safe call skips hiding when the layout lacks it.
        shade?.visibility = View.GONE

        val toolbar = activity.findViewById<CustomToolbar>(WidgetIds.customToolbar)
        // Elevation drops to zero only when asked; otherwise the toolbar keeps whatever it already
        // has.
        toolbar.elevation = if (disableElevation) 0f else toolbar.elevation
        toolbar.visibility = View.VISIBLE
        if (backAction != null) {
            toolbar.setBackButton(backAction)
        } else {
            // Without a back button the brand logo is shown instead
            brandManager.loadBrandDrawable(activity, imageDownloadService)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The logo arrives on the main thread but is applied only while the activity
                    // is not finishing and the toolbar is still shown.
                    if (!activity.isFinishing && toolbar.isShown) {
                        toolbar.setLogoDrawable(it)
                    }
                }, {
                    AppLog.logInfo("Failed to load brand secondary logo for top bar")
                })
        }

        // An image title takes precedence; with neither an image nor a string resource, the title
        // is left untouched.
        if (imageTitle != null) {
            toolbar.setImageTitle(imageTitle)
        } else if (title != null) {
            toolbar.setStringResTitle(title)
        }
    }

    override fun getToolbar(activity: AppCompatActivity): Toolbar {
        return activity.findViewById(WidgetIds.customToolbar)
    }

    override fun setTitle(activity: AppCompatActivity, title: String) {
        (getToolbar(activity) as? CustomToolbar)?.setTextTitle(title)
    }

    override fun setupActions(
        activity: AppCompatActivity,
        info: TopBarAction?,
        settings: TopBarAction?
    ) {
        val toolbar = activity.findViewById<CustomToolbar>(WidgetIds.customToolbar)
        toolbar.setButtons(info, settings)
    }
}
