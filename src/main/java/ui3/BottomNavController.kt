/*
 * Connects a BottomNavigationView to activities: each menu item id maps to an activity class, and
 * selecting an item starts that class. attachNavigation must run first. It inflates the menu from
 * getMenuRes, keeps the rewards item for later, drops that item when no earning models exist,
 * installs the selection and long-click listeners, and registers for preference changes. When the
 * earning-models preference changes, refreshNavigation adds or removes the rewards item, checks
 * the item for the current activity and redraws the badges. showBadge and clearBadge keep those
 * badges in badgeCounts, and detachNavigation stops the preference listening.
 */
package ui3

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralnoto.tracker.legacy.activities.SocialActivity
import com.ralnoto.tracker.legacy.activities.TrackOverviewActivity
import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.features.rewards.points.ExtendedRewardsActivity
import com.ralnoto.tracker.legacy.utils.Preferences
import app.ids.LayoutIds
import app.ids.StringIds
import app.ids.ThemeAttrs
import app.ids.WidgetIds
import app.score.dpToPxInt
import org.parceler.Parcels
import theme.ThemeHelper
import app.resources.ActivityNavigator

/** Launches activities from the bottom navigation bar. */
open class BottomNavController(
    private val brandManager: ThemeHelper,
    private val sharedPreferencesManager: Preferences,
    meSectionsActivityClass: Class<*>,
    rewardsActivityClass: Class<*>?
) : ActivityNavigator, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Maps menu item ids to the activities they launch; the rewards item uses the class passed in,
     * or ExtendedRewardsActivity when that is null. Lookups by class take the first entry whose
     * value matches, so if two ids share a class, whichever the hash map yields first wins.
     */
    private val menuItemToActivityMap: HashMap<Int, Class<*>> =
        hashMapOf<Int, Class<*>>(
            WidgetIds.meSectionsItem to meSectionsActivityClass,
            WidgetIds.coachChatItem to CoachChatActivity::class.java,
            WidgetIds.trackOverviewItem to TrackOverviewActivity::class.java,
            WidgetIds.socialItem to SocialActivity::class.java,
            WidgetIds.rewardsItem to (rewardsActivityClass ?: ExtendedRewardsActivity::class.java)
        )
    /**
     * Badge counts survive menu rebuilds so refreshNavigation can redraw them.
     */
    private val badgeCounts = HashMap<Int, Int>()
    /**
     * Id of the item last checked because an activity owned it; stays null until
     * checkMenuItemForActivity finds such an activity.
     */
    private var selectedMenuItemId: Int? = null
    /**
     * The rewards item as found in the freshly inflated menu, kept so it can be added back; null
     * when the menu has no rewards item.
     */
    private var savedMenuItem: MenuItem? = null
    /**
     * Activity from the latest attachNavigation; onSharedPreferenceChanged refreshes against it.
     */
    private var activity: AppCompatActivity? = null

    /**
     * Every lookup in this class goes through this method rather than the field, so a subclass can
     * replace the whole mapping here.
     */
    open fun getMenuItemToActivityMap(): HashMap<Int, Class<*>> {
        return menuItemToActivityMap
    }

    /**
     * Each launch carries a new TrackingState whose referrer is the launching activity's class,
     * wrapped with Parceler under the extra "tracking state". FLAG_ACTIVITY_CLEAR_TOP finishes
     * activities above an existing instance of the target in the task.
     */
    private fun launchActivity(activity: AppCompatActivity, c: Class<*>) {
        val intent = Intent(activity, c)
        val trackingState = TrackingState()
        trackingState.setRefer(activity.javaClass)
        intent.putExtra("tracking state", Parcels.wrap(trackingState))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
    }

    /**
     * The badge is always made visible; a count of 5 shows "5", while a count of 0 or below clears
     * the number and leaves a badge with no number. Text is capped at 3 characters, colour comes
     * from the theme attribute, and the badge is offset 4dp vertically.
     */
    private fun styleBadge(context: Context, drawable: BadgeDrawable, count: Int) {
        drawable.setVisible(true)
        drawable.maxCharacterCount = 3
        if (count > 0) {
            drawable.number = count
        } else {
            drawable.clearNumber()
        }
        drawable.backgroundColor = brandManager.getThemeColor(context, ThemeAttrs.badgeBackgroundColor)
        drawable.verticalOffset = 4.dpToPxInt()
    }

    /**
     * Checks the item mapped to class c and remembers its id. An activity with no item of its own
     * re-checks the remembered id, and with no remembered id the menu's checked state is left as
     * it is.
     */
    private fun checkMenuItemForActivity(c: Class<*>, view: BottomNavigationView) {
        val menuItemAndActivity: Pair<Int, Class<*>>? =
            getMenuItemToActivityMap().entries.firstOrNull { it.value == c }?.toPair()
        if (menuItemAndActivity != null) {
            view.menu.findItem(menuItemAndActivity.first)?.isChecked = true
            selectedMenuItemId = menuItemAndActivity.first
        } else if (selectedMenuItemId != null) {
            // Keep the last selected item checked when the activity has no menu item of its own
            view.menu.findItem(selectedMenuItemId!!)?.isChecked = true
        }
    }

    /**
     * Returning false for the rewards item while no earning models exist refuses the selection, so
     * the bar does not mark it selected. Ids missing from the map return true without launching
     * anything.
     */
    private fun onNavItemSelected(activity: AppCompatActivity, item: MenuItem?): Boolean {
        if (item?.itemId == WidgetIds.rewardsItem && !sharedPreferencesManager.earningModelsExist) {
            return false
        }
        getMenuItemToActivityMap()[item?.itemId]?.let { launchActivity(activity, it) }
        return true
    }

    /**
     * Returning true marks every long click as handled, so nothing else reacts to it.
     */
    private fun consumeLongClick(view: View?): Boolean {
        return true
    }

    @MenuRes
    protected open fun getMenuRes(): Int {
        // Subclasses must override this; attachNavigation calls it and throws otherwise.
        throw NullPointerException()
    }

    // The rewards item is only shown while earning models exist
    private fun updateRewardsMenuItem(view: BottomNavigationView) {
        // Null once the item has been removed from the menu.
        val currentItem = view.menu.findItem(WidgetIds.rewardsItem)
        if (sharedPreferencesManager.earningModelsExist) {
            // Re-adding needs the copy taken in attachNavigation; without it nothing is restored.
            if (currentItem == null && savedMenuItem != null) {
                // Group, id, order and title come from the saved item, so the order value puts it
                // back in the same position, and its icon is copied onto the new item.
                view.menu
                    .add(
                        savedMenuItem!!.groupId,
                        savedMenuItem!!.itemId,
                        savedMenuItem!!.order,
                        savedMenuItem!!.title
                    )
                    .icon = savedMenuItem!!.icon
            }
        } else {
            // Guarded so repeated refreshes after removal do nothing.
            if (currentItem != null) {
                view.menu.removeItem(WidgetIds.rewardsItem)
            }
        }
    }

    /**
     * Only shows a badge with count; no activity is started.
     */
    override fun showBadge(activity: AppCompatActivity, targetActivityClass: Class<*>, count: Int) {
        // Classes with no menu item are ignored, and no count is stored for them.
        val menuItemAndActivity: Pair<Int, Class<*>>? =
            getMenuItemToActivityMap().entries.firstOrNull { it.value == targetActivityClass }?.toPair()
        if (menuItemAndActivity != null) {
            val bottomNavigationView = activity.findViewById<BottomNavigationView>(WidgetIds.bottomNavigationView)
            // getOrCreateBadge reuses an existing badge for the id or makes a new one.
            bottomNavigationView.getOrCreateBadge(menuItemAndActivity.first).apply {
                styleBadge(activity, this, count)
            }
            // Remembered so the badge is restored after refreshNavigation.
            badgeCounts[menuItemAndActivity.first] = count
        }
    }

    @LayoutRes
    override fun getLayoutRes(): Int {
        // Layout that contains the bottom navigation bar.
        return LayoutIds.bottomNavigationLayout
    }

    /**
     * The badge is hidden and its number cleared rather than removed; if none existed, one is
     * created hidden. Dropping the stored count stops refreshNavigation from drawing it again.
     */
    override fun clearBadge(activity: AppCompatActivity, targetActivityClass: Class<*>) {
        val menuItemAndActivity: Pair<Int, Class<*>>? =
            getMenuItemToActivityMap().entries.firstOrNull { it.value == targetActivityClass }?.toPair()
        if (menuItemAndActivity != null) {
            val bottomNavigationView = activity.findViewById<BottomNavigationView>(WidgetIds.bottomNavigationView)
            bottomNavigationView.getOrCreateBadge(menuItemAndActivity.first).apply {
                isVisible = false
                clearNumber()
            }
            badgeCounts.remove(menuItemAndActivity.first)
        }
    }

    /**
     * Only stops listening for preference changes; attachNavigation starts listening again.
     */
    override fun detachNavigation(activity: AppCompatActivity) {
        val prefs = sharedPreferencesManager.preferences
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun attachNavigation(activity: AppCompatActivity) {
        // The activity's layout must contain the bar with this id.
        val bottomNavigationView = activity.findViewById<BottomNavigationView>(WidgetIds.bottomNavigationView)
        this.activity = activity
        bottomNavigationView.inflateMenu(getMenuRes())
        // Taken before the removal below so updateRewardsMenuItem can restore the item later.
        savedMenuItem = bottomNavigationView.menu.findItem(WidgetIds.rewardsItem)
        if (!sharedPreferencesManager.earningModelsExist) {
            bottomNavigationView.menu.removeItem(WidgetIds.rewardsItem)
        }
        bottomNavigationView.setOnItemSelectedListener { item: MenuItem -> onNavItemSelected(activity, item) }

        // The children of the bar's first child, when that child is a ViewGroup, each get the
        // consuming long-click listener and lose haptic feedback.
        val view: View? = bottomNavigationView.getChildAt(0)
        (view as? ViewGroup)?.let {
            repeat(it.childCount) { i ->
                val child = it.getChildAt(i)
                child.setOnLongClickListener {
                    consumeLongClick(it)
                }
                child.isHapticFeedbackEnabled = false
            }
        }

        // Layouts without the label skip this. The label shows only when the package name contains
        // ".test"; otherwise it is emptied and removed from layout.
        val text: TextView? = activity.findViewById(WidgetIds.testBuildLabel)
        if (text != null) {
            val pkg = activity.packageName
            if (pkg.contains(".test")) {
                text.text = activity.getString(StringIds.testBuildLabelText)
                text.visibility = View.VISIBLE
            } else {
                text.text = ""
                text.visibility = View.GONE
            }
        }

        val prefs = sharedPreferencesManager.preferences
        // Registered last so a change cannot trigger refreshNavigation before the menu exists.
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    override fun refreshNavigation(activity: AppCompatActivity) {
        // Returns quietly when the layout has no bar. The rewards item is updated first, so
        // checking and badges act on the final menu.
        val bottomNavigationView = activity.findViewById<BottomNavigationView>(WidgetIds.bottomNavigationView) ?: return
        updateRewardsMenuItem(bottomNavigationView)
        checkMenuItemForActivity(activity.javaClass, bottomNavigationView)
        // Redraws every stored badge, including one on the rewards item that has just been added
        // back.
        for ((key, count) in badgeCounts) {
            bottomNavigationView.getOrCreateBadge(key).apply {
                styleBadge(activity, this, count)
            }
        }
    }

    override fun onSharedPreferenceChanged(sp: SharedPreferences?, key: String?) {
        // Only the earning-models key triggers a refresh; other keys are ignored.
        if (sharedPreferencesManager.isEarningModelsExistKey(key)) {
            // Holds the last restored activity; nothing happens before attachNavigation runs.
            activity?.let { refreshNavigation(it) }
        }
    }
}
