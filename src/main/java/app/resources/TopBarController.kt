package app.resources

import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Interface for handling top bar/toolbar logic
 */
interface TopBarController {
    /**
     * Sets up the top toolbar for the activity
     * @param activity The activity to configure toolbar for
     * @param titleRes Optional title resource ID
     * @param icon Optional toolbar icon
     * @param action Optional toolbar action
     * @param showBackButton Whether to show back button (default: false)
     */
    fun setupTopBar(
        activity: AppCompatActivity,
        @StringRes titleRes: Int? = null,
        icon: Drawable? = null,
        action: TopBarAction? = null,
        showBackButton: Boolean = false
    )
    
    /**
     * Gets the toolbar instance
     * @param activity The activity to get toolbar from
     */
    fun getToolbar(activity: AppCompatActivity): Toolbar?
    
    /**
     * Sets toolbar title
     * @param activity The activity to set title for
     * @param title The title text
     */
    fun setTitle(activity: AppCompatActivity, title: String)
    
    /**
     * Sets the toolbar actions
     * @param activity The activity to set actions for
     * @param left The left action
     * @param right The right action
     */
    fun setupActions(activity: AppCompatActivity, left: TopBarAction?, right: TopBarAction?)
    
    /**
     * Icon and action of a toolbar button
     */
    class TopBarAction(
        val icon: Drawable?,
        val action: () -> Unit
    )
}
