package app.resources

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Interface for handling activity navigation logic
 */
interface ActivityNavigator {
    /**
     * Stops listening for preference changes; attachNavigation starts listening again
     * @param activity The activity being destroyed
     */
    fun detachNavigation(activity: AppCompatActivity)
    
    /**
     * Sets up the bottom navigation of the activity and starts listening for preference changes
     * @param activity The activity to set up navigation for
     */
    fun attachNavigation(activity: AppCompatActivity)
    
    /**
     * Hides the badge of the navigation item for an activity
     * @param activity The activity showing the navigation
     * @param targetClass The activity class of the navigation item
     */
    fun clearBadge(activity: AppCompatActivity, targetClass: Class<*>)
    
    /**
     * Shows a badge with a count on the navigation item for an activity
     * @param activity The activity showing the navigation
     * @param targetClass The activity class of the navigation item
     * @param count The count shown on the badge
     */
    fun showBadge(activity: AppCompatActivity, targetClass: Class<*>, count: Int)
    
    /**
     * Redraws the navigation items and badges of the activity
     * @param activity The activity whose navigation is redrawn
     */
    fun refreshNavigation(activity: AppCompatActivity)
    
    /**
     * Gets the layout resource ID for the activity
     * @return Layout resource ID
     */
    @LayoutRes
    fun getLayoutRes(): Int
}
