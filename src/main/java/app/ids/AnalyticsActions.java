/*
 * Holds static int copies of app R ids, so code elsewhere reaches them by these names; all are
 * theme attribute ids from R.attr except TITLE, a string id from R.string. An attr id is not a
 * value itself: it has to be resolved against the current theme, for example with
 * Theme.resolveAttribute or obtainStyledAttributes, to give the color, drawable or style behind
 * it.
 */
package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class AnalyticsActions {

    /**
     * Private and empty, so the class is never instantiated and only its static fields are read.
     */
    private AnalyticsActions() {
    }

    // Resources the callers name (aapt R fields).
    public static final int COMPLETED_COLOR_ATTR = com.zaldatix.mobile.mywellbeing.R.attr.COMPLETED_COLOR_ATTR;
    public static final int COMPLETED_ICON_ATTR = com.zaldatix.mobile.mywellbeing.R.attr.COMPLETED_ICON_ATTR;
    public static final int FAILED_ICON_ATTR = com.zaldatix.mobile.mywellbeing.R.attr.FAILED_ICON_ATTR;
    /**
     * Named like primaryColor and primaryColorAttr below, but each of these three is a distinct
     * attribute id, so swapping one for another resolves a different theme value.
     */
    public static final int PRIMARY_COLOR_ATTR = com.zaldatix.mobile.mywellbeing.R.attr.PRIMARY_COLOR_ATTR;
    public static final int SECONDARY_COLOR_ATTR = com.zaldatix.mobile.mywellbeing.R.attr.SECONDARY_COLOR_ATTR;
    /**
     * The only string id here: pass it to getString or setText directly, with no theme resolution.
     */
    public static final int TITLE = com.zaldatix.mobile.mywellbeing.R.string.title;
    public static final int accentColorAttr = com.zaldatix.mobile.mywellbeing.R.attr.accentColorAttr;
    /**
     * accent_color and accentColorAttr are two separate attributes; in both the Java name matches
     * its R field.
     */
    public static final int accent_color = com.zaldatix.mobile.mywellbeing.R.attr.accent_color;
    public static final int action_color_active = com.zaldatix.mobile.mywellbeing.R.attr.action_color_active;
    public static final int action_color_cancelled = com.zaldatix.mobile.mywellbeing.R.attr.action_color_cancelled;
    public static final int active = com.zaldatix.mobile.mywellbeing.R.attr.active;
    public static final int badge_color = com.zaldatix.mobile.mywellbeing.R.attr.badge_color;
    public static final int badge_color_ended = com.zaldatix.mobile.mywellbeing.R.attr.badge_color_ended;
    public static final int badge_color_not_enrolled = com.zaldatix.mobile.mywellbeing.R.attr.badge_color_not_enrolled;
    public static final int border_color = com.zaldatix.mobile.mywellbeing.R.attr.border_color;
    public static final int brandWheelStyle = com.zaldatix.mobile.mywellbeing.R.attr.brandWheelStyle;
    public static final int chipBackground = com.zaldatix.mobile.mywellbeing.R.attr.chipBackground;
    public static final int chipBorder = com.zaldatix.mobile.mywellbeing.R.attr.chipBorder;
    public static final int chipCheckedBackground = com.zaldatix.mobile.mywellbeing.R.attr.chipCheckedBackground;
    public static final int chipCheckedText = com.zaldatix.mobile.mywellbeing.R.attr.chipCheckedText;
    public static final int chipColorDisabled = com.zaldatix.mobile.mywellbeing.R.attr.chipColorDisabled;
    public static final int chipText = com.zaldatix.mobile.mywellbeing.R.attr.chipText;
    public static final int chipTextCurrent = com.zaldatix.mobile.mywellbeing.R.attr.chipTextCurrent;
    public static final int chipTextSelected = com.zaldatix.mobile.mywellbeing.R.attr.chipTextSelected;
    public static final int chipTextUnselected = com.zaldatix.mobile.mywellbeing.R.attr.chipTextUnselected;
    public static final int chipUncheckedBackground = com.zaldatix.mobile.mywellbeing.R.attr.chipUncheckedBackground;
    public static final int colorAttr = com.zaldatix.mobile.mywellbeing.R.attr.colorAttr;
    /**
     * colorPrimary, colorPrimaryVariant and colorSurface come from the app's R.attr like the rest;
     * their values are whatever the active theme sets for them.
     */
    public static final int colorPrimary = com.zaldatix.mobile.mywellbeing.R.attr.colorPrimary;
    public static final int colorPrimaryVariant = com.zaldatix.mobile.mywellbeing.R.attr.colorPrimaryVariant;
    public static final int colorSurface = com.zaldatix.mobile.mywellbeing.R.attr.colorSurface;
    public static final int color_disabled = com.zaldatix.mobile.mywellbeing.R.attr.color_disabled;
    public static final int commandFailed = com.zaldatix.mobile.mywellbeing.R.attr.commandFailed;
    public static final int commandSucceeded = com.zaldatix.mobile.mywellbeing.R.attr.commandSucceeded;
    public static final int confirmationFailed = com.zaldatix.mobile.mywellbeing.R.attr.confirmationFailed;
    public static final int confirmationSucceeded = com.zaldatix.mobile.mywellbeing.R.attr.confirmationSucceeded;
    public static final int divider_color = com.zaldatix.mobile.mywellbeing.R.attr.divider_color;
    public static final int fontAttr = com.zaldatix.mobile.mywellbeing.R.attr.fontAttr;
    public static final int inactive = com.zaldatix.mobile.mywellbeing.R.attr.inactive;
    public static final int navigationIconColor = com.zaldatix.mobile.mywellbeing.R.attr.navigationIconColor;
    /**
     * Shares its field name with ColorIds.primaryColor, which is a color resource id; the two ids
     * differ and are not interchangeable, so using both in one class needs the class name in
     * front.
     */
    public static final int primaryColor = com.zaldatix.mobile.mywellbeing.R.attr.primaryColor;
    public static final int primaryColorAttr = com.zaldatix.mobile.mywellbeing.R.attr.primaryColorAttr;
    public static final int sessionDateTextColor = com.zaldatix.mobile.mywellbeing.R.attr.sessionDateTextColor;
    /**
     * Shares its name with DrawableRes2.statusActive, a drawable id; this one is an attribute and
     * is resolved through the theme.
     */
    public static final int statusActive = com.zaldatix.mobile.mywellbeing.R.attr.statusActive;
    /**
     * Likewise paired by name with the drawable DrawableRes2.statusCancelled.
     */
    public static final int statusCancelled = com.zaldatix.mobile.mywellbeing.R.attr.statusCancelled;
    public static final int status_color_active = com.zaldatix.mobile.mywellbeing.R.attr.status_color_active;
    public static final int status_color_cancelled = com.zaldatix.mobile.mywellbeing.R.attr.status_color_cancelled;
    public static final int success = com.zaldatix.mobile.mywellbeing.R.attr.success;
    public static final int themeColor = com.zaldatix.mobile.mywellbeing.R.attr.themeColor;
    public static final int toolbarIconTint = com.zaldatix.mobile.mywellbeing.R.attr.toolbarIconTint;
    public static final int viewBleuDeFrance = com.zaldatix.mobile.mywellbeing.R.attr.viewBleuDeFrance;
    public static final int viewIndigoDye = com.zaldatix.mobile.mywellbeing.R.attr.viewIndigoDye;
    /**
     * Like every id here, its number is assigned by the resource build and can differ from one
     * build to the next, which matters if an id is ever written to storage.
     */
    public static final int wheelTintColor = com.zaldatix.mobile.mywellbeing.R.attr.wheelTintColor;
}
