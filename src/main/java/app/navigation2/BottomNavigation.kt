/*
 * Bottom navigation controller that passes its theme, preferences and activity classes straight to
 * BottomNavController and only overrides the menu, supplying this app's bottom navigation menu
 * resource.
 */
package app.navigation2

import androidx.annotation.MenuRes
import com.zaldatix.mobile.mywellbeing.R
import com.ralnoto.tracker.legacy.utils.Preferences
import theme.ThemeHelper
import ui3.BottomNavController

open class BottomNavigation(
    brandManager: ThemeHelper,
    sharedPreferencesManager: Preferences,
    meSectionsActivityClass: Class<*>,
    fallbackActivityClass: Class<*>?,
) : BottomNavController(
    brandManager,
    sharedPreferencesManager,
    meSectionsActivityClass,
    fallbackActivityClass
) {
    @MenuRes
    override fun getMenuRes(): Int {
        return R.menu.bottom_navigation_menu_zaldatix
    }
}
