package app.resources

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Interface for handling activity navigation logic
 */
interface ActivityNavigator {
    /**
     * Sets up navigation for the activity
     * @param activity The activity to configure navigation for
     */
    fun setupNavigation(activity: AppCompatActivity)
    
    /**
     * Restores navigation for the activity
     * @param activity The activity to restore navigation for
     */
    fun restoreNavigation(activity: AppCompatActivity)
    
    /**
     * Navigates to a specific activity
     * @param activity The source activity
     * @param targetClass The target activity class
     */
    fun navigateTo(activity: AppCompatActivity, targetClass: Class<*>)
    
    /**
     * Navigates to a specific activity for a result
     * @param activity The source activity
     * @param targetClass The target activity class
     * @param requestCode The request code
     */
    fun navigateForResult(activity: AppCompatActivity, targetClass: Class<*>, requestCode: Int)
    
    /**
     * Clears the back stack
     * @param activity The activity to clear back stack for
     */
    fun clearBackStack(activity: AppCompatActivity)
    
    /**
     * Gets the layout resource ID for the activity
     * @return Layout resource ID
     */
    @LayoutRes
    fun getLayoutRes(): Int
}
