package app.ids;

import com.zaldatix.mobile.mywellbeing.R;

/**
 * Theme attributes (and a few colors and strings) that the screens resolve through the brand
 * theme; fields point at the aapt R fields.
 */
public final class AnalyticsActions {

    private AnalyticsActions() {
    }

    public static final int COMPLETED_COLOR_ATTR = R.attr.goalCompletedColor;
    public static final int COMPLETED_ICON_ATTR = R.attr.goalCompletedIcon;
    public static final int FAILED_ICON_ATTR = R.attr.goalFailedIcon;
    public static final int PRIMARY_COLOR_ATTR = R.attr.colorPrimary;
    public static final int SECONDARY_COLOR_ATTR = R.attr.colorSecondary;
    public static final int TITLE = R.string.goals_title;
    public static final int accentColorAttr = R.attr.accentColorAttr;
    public static final int accent_color = R.attr.accent_color;
    public static final int action_color_active = R.attr.action_color_active;
    public static final int action_color_cancelled = R.attr.action_color_cancelled;
    public static final int active = R.color.active;
    public static final int badge_color = R.attr.badge_color;
    public static final int badge_color_ended = R.attr.badge_color_ended;
    public static final int badge_color_not_enrolled = R.attr.badge_color_not_enrolled;
    public static final int border_color = R.attr.border_color;
    public static final int brandWheelStyle = R.attr.brandWheelStyle;
    public static final int chipBackground = R.attr.chipBackground;
    public static final int chipBorder = R.attr.chipBorder;
    public static final int chipCheckedBackground = R.attr.chipCheckedBackground;
    public static final int chipCheckedText = R.attr.chipCheckedText;
    public static final int chipColorDisabled = R.attr.chipColorDisabled;
    public static final int chipText = R.attr.chipText;
    public static final int chipTextCurrent = R.attr.chipTextCurrent;
    public static final int chipTextSelected = R.attr.chipTextSelected;
    public static final int chipTextUnselected = R.attr.chipTextUnselected;
    public static final int chipUncheckedBackground = R.attr.chipUncheckedBackground;
    public static final int colorAttr = R.attr.colorAttr;
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int colorPrimaryVariant = R.attr.colorPrimaryVariant;
    public static final int colorSurface = R.attr.colorSurface;
    public static final int color_disabled = R.attr.color_disabled;
    public static final int commandFailed = R.attr.commandFailed;
    public static final int commandSucceeded = R.attr.commandSucceeded;
    public static final int confirmationFailed = R.attr.confirmationFailed;
    public static final int confirmationSucceeded = R.attr.confirmationSucceeded;
    public static final int divider_color = R.attr.divider_color;
    public static final int fontAttr = R.attr.fontAttr;
    public static final int inactive = R.color.inactive;
    public static final int navigationIconColor = R.attr.navigationIconColor;
    public static final int primaryColor = R.attr.primaryColor;
    public static final int primaryColorAttr = R.attr.primaryColorAttr;
    public static final int sessionDateTextColor = R.attr.sessionDateTextColor;
    public static final int statusActive = R.attr.statusActive;
    public static final int statusCancelled = R.attr.statusCancelled;
    public static final int status_color_active = R.attr.status_color_active;
    public static final int status_color_cancelled = R.attr.status_color_cancelled;
    public static final int success = R.color.success;
    public static final int themeColor = R.attr.themeColor;
    public static final int toolbarIconTint = R.attr.toolbarIconTint;
    public static final int viewBleuDeFrance = R.attr.viewBleuDeFrance;
    public static final int viewIndigoDye = R.attr.viewIndigoDye;
    public static final int wheelTintColor = R.attr.wheelTintColor;
}
