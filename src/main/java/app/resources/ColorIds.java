/*
 * Collects color resource ids from the generated R class under the names that callers use, with
 * one constant per resource.
 */
package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class ColorIds {

    private ColorIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int accent = com.zaldatix.mobile.mywellbeing.R.color.accent;
    public static final int b = com.zaldatix.mobile.mywellbeing.R.color.b;
    public static final int checkTint = com.zaldatix.mobile.mywellbeing.R.color.check_tint;
    public static final int defaultIndicatorColor = com.zaldatix.mobile.mywellbeing.R.color.default_indicator_color;
    public static final int default_chart_label = com.zaldatix.mobile.mywellbeing.R.color.default_chart_label;
    public static final int default_color = com.zaldatix.mobile.mywellbeing.R.color.default_color;
    public static final int default_text = com.zaldatix.mobile.mywellbeing.R.color.default_text;
    public static final int disabled_icon = com.zaldatix.mobile.mywellbeing.R.color.disabled_icon;
    public static final int earnedPoints = com.zaldatix.mobile.mywellbeing.R.color.earned_points;
    public static final int enabled_icon = com.zaldatix.mobile.mywellbeing.R.color.enabled_icon;
    public static final int feedBackground = com.zaldatix.mobile.mywellbeing.R.color.feed_background;
    public static final int headerFontIcon = com.zaldatix.mobile.mywellbeing.R.color.header_font_icon;
    public static final int iconTint = com.zaldatix.mobile.mywellbeing.R.color.icon_tint;
    public static final int listDivider = com.zaldatix.mobile.mywellbeing.R.color.list_divider;
    public static final int m = com.zaldatix.mobile.mywellbeing.R.color.m;
    public static final int navigationItemTint = com.zaldatix.mobile.mywellbeing.R.color.navigation_item_tint;
    public static final int notificationsItemTitle = com.zaldatix.mobile.mywellbeing.R.color.notifications_item_title;
    public static final int pendingActionColor = com.zaldatix.mobile.mywellbeing.R.color.pending_action_color;
    public static final int primary = com.zaldatix.mobile.mywellbeing.R.color.primary;
    /**
     * The camelCase score fields and the snake_case score fields below are two sets of names over
     * color resources.
     */
    public static final int scoreHigh = com.zaldatix.mobile.mywellbeing.R.color.score_high;
    public static final int scoreLow = com.zaldatix.mobile.mywellbeing.R.color.score_low;
    public static final int scoreMedium = com.zaldatix.mobile.mywellbeing.R.color.score_medium;
    public static final int scoreVeryHigh = com.zaldatix.mobile.mywellbeing.R.color.score_very_high;
    public static final int scoreVeryLow = com.zaldatix.mobile.mywellbeing.R.color.score_very_low;
    public static final int score_excellent = com.zaldatix.mobile.mywellbeing.R.color.score_excellent;
    public static final int score_fair = com.zaldatix.mobile.mywellbeing.R.color.score_fair;
    public static final int score_good = com.zaldatix.mobile.mywellbeing.R.color.score_good;
    /**
     * score_low reads R.color.score_low, the same resource as scoreLow above. The two fields
     * therefore always hold the same id, and editing that color changes what both names show.
     */
    public static final int score_low = com.zaldatix.mobile.mywellbeing.R.color.score_low;
    public static final int score_very_good = com.zaldatix.mobile.mywellbeing.R.color.score_very_good;
    public static final int socialBackground = com.zaldatix.mobile.mywellbeing.R.color.social_background;
    /**
     * spentPoints and earnedPoints are separate resources, so either color can change without the
     * other.
     */
    public static final int spentPoints = com.zaldatix.mobile.mywellbeing.R.color.spent_points;
    public static final int spinner_selected_background = com.zaldatix.mobile.mywellbeing.R.color.spinner_selected_background;
    /**
     * Adding a color to the resources adds no field here. Any name that callers read through this
     * class needs its own line.
     */
    public static final int week_progress_pending = com.zaldatix.mobile.mywellbeing.R.color.week_progress_pending;
}
