/*
 * Keeps static int copies of app R ids under the names callers use. Most are R.drawable ids, but
 * buttonRowFirst, buttonRowOther, defaultTabIndex and descriptionRowFirst come from R.id, so they
 * name views rather than images and fit where a view id is expected, such as findViewById. Several
 * names differ from their R field, so the resource to look for in the res folders is the one on
 * the right-hand side.
 */
package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class DrawableRes2 {

    /**
     * Private so no instance is ever made; the class only holds static fields.
     */
    private DrawableRes2() {
    }

    // Resources the callers name (aapt R fields).
    public static final int BANNER_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.banner_icon;
    /**
     * Across the DOUBLE_DELTA and LONG_DELTA constants each number word from zero to eight appears
     * exactly once, split between the two prefixes, so code picking one by number must know which
     * prefix holds it.
     */
    public static final int DOUBLE_DELTA_EIGHT = com.zaldatix.mobile.mywellbeing.R.drawable.double_delta_eight;
    public static final int DOUBLE_DELTA_ONE = com.zaldatix.mobile.mywellbeing.R.drawable.double_delta_one;
    public static final int DOUBLE_DELTA_SEVEN = com.zaldatix.mobile.mywellbeing.R.drawable.double_delta_seven;
    public static final int DOUBLE_DELTA_SIX = com.zaldatix.mobile.mywellbeing.R.drawable.double_delta_six;
    public static final int DOUBLE_DELTA_THREE = com.zaldatix.mobile.mywellbeing.R.drawable.double_delta_three;
    public static final int LONG_DELTA_FIVE = com.zaldatix.mobile.mywellbeing.R.drawable.long_delta_five;
    public static final int LONG_DELTA_FOUR = com.zaldatix.mobile.mywellbeing.R.drawable.long_delta_four;
    public static final int LONG_DELTA_TWO = com.zaldatix.mobile.mywellbeing.R.drawable.long_delta_two;
    /**
     * The zero entry is a LONG_DELTA drawable, not a DOUBLE_DELTA one.
     */
    public static final int LONG_DELTA_ZERO = com.zaldatix.mobile.mywellbeing.R.drawable.long_delta_zero;
    /**
     * MODE_ICON, PRIMARY_MODE_ICON and secondaryModeIcon further down are three distinct drawables
     * despite their mixed naming styles.
     */
    public static final int MODE_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.mode_icon;
    public static final int OVERRIDE_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.override_icon;
    public static final int PRIMARY_MODE_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.primary_mode_icon;
    public static final int actionIcon = com.zaldatix.mobile.mywellbeing.R.drawable.action_icon;
    public static final int activityIcon = com.zaldatix.mobile.mywellbeing.R.drawable.activity_icon;
    /**
     * A view id from R.id, not a drawable: it names a view, so it belongs where a view id is
     * expected.
     */
    public static final int buttonRowFirst = com.zaldatix.mobile.mywellbeing.R.id.button_row_first;
    public static final int buttonRowOther = com.zaldatix.mobile.mywellbeing.R.id.button_row_other;
    public static final int defaultBrandLogo = com.zaldatix.mobile.mywellbeing.R.drawable.default_brand_logo;
    /**
     * Also an R.id entry: its value is a generated view id, not a small tab position number.
     */
    public static final int defaultTabIndex = com.zaldatix.mobile.mywellbeing.R.id.default_tab_index;
    /**
     * The last R.id entry; the fields around it are drawables again.
     */
    public static final int descriptionRowFirst = com.zaldatix.mobile.mywellbeing.R.id.description_row_first;
    public static final int errorIcon = com.zaldatix.mobile.mywellbeing.R.drawable.error_icon;
    public static final int errorImage = com.zaldatix.mobile.mywellbeing.R.drawable.error_image;
    public static final int eyeball = com.zaldatix.mobile.mywellbeing.R.drawable.eyeball;
    public static final int financialIcon = com.zaldatix.mobile.mywellbeing.R.drawable.financial_icon;
    public static final int ic_audio = com.zaldatix.mobile.mywellbeing.R.drawable.ic_audio;
    public static final int ic_booking = com.zaldatix.mobile.mywellbeing.R.drawable.ic_booking;
    public static final int ic_content_default = com.zaldatix.mobile.mywellbeing.R.drawable.ic_content_default;
    public static final int ic_error_circle = com.zaldatix.mobile.mywellbeing.R.drawable.ic_error_circle;
    public static final int ic_live_session = com.zaldatix.mobile.mywellbeing.R.drawable.ic_live_session;
    public static final int ic_picture = com.zaldatix.mobile.mywellbeing.R.drawable.ic_picture;
    /**
     * The ic_session_* drawables come as corner variants for active and cancelled plus enrolled,
     * not-enrolled and secondary icons, each a separate resource.
     */
    public static final int ic_session_corner_active = com.zaldatix.mobile.mywellbeing.R.drawable.ic_session_corner_active;
    public static final int ic_session_corner_cancelled = com.zaldatix.mobile.mywellbeing.R.drawable.ic_session_corner_cancelled;
    public static final int ic_session_enrolled = com.zaldatix.mobile.mywellbeing.R.drawable.ic_session_enrolled;
    public static final int ic_session_not_enrolled = com.zaldatix.mobile.mywellbeing.R.drawable.ic_session_not_enrolled;
    public static final int ic_session_secondary = com.zaldatix.mobile.mywellbeing.R.drawable.ic_session_secondary;
    public static final int ic_success_circle = com.zaldatix.mobile.mywellbeing.R.drawable.ic_success_circle;
    public static final int ic_text = com.zaldatix.mobile.mywellbeing.R.drawable.ic_text;
    public static final int ic_video = com.zaldatix.mobile.mywellbeing.R.drawable.ic_video;
    /**
     * imagePlaceholder, placeholderImage, placeholderBackground and the program, partner and
     * achievement placeholders are each separate drawables; picking by a similar name can pick the
     * wrong one.
     */
    public static final int imagePlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.image_placeholder;
    public static final int inlineIcon = com.zaldatix.mobile.mywellbeing.R.drawable.inline_icon;
    public static final int latestAchievementPlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.latest_achievement_placeholder;
    /** The sleep section's manual-entry button icon (a drawable). */
    public static final int manualEntryButtonIcon = com.zaldatix.mobile.mywellbeing.R.drawable.add_icon;
    /**
     * mentalWellbeingIcon, mindfulnessIcon, nutritionIcon, peldeniaIcon, physicalHealthIcon,
     * sleepIcon and activityIcon match by name the subscore_title_* strings in ScoreStringIds.
     */
    public static final int mentalWellbeingIcon = com.zaldatix.mobile.mywellbeing.R.drawable.mental_wellbeing_icon;
    public static final int mindfulnessIcon = com.zaldatix.mobile.mywellbeing.R.drawable.mindfulness_icon;
    public static final int noDataIcon = com.zaldatix.mobile.mywellbeing.R.drawable.no_data_icon;
    public static final int nutritionIcon = com.zaldatix.mobile.mywellbeing.R.drawable.nutrition_icon;
    public static final int partnerContentPlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.partner_content_placeholder;
    public static final int partnerSessionPlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.partner_session_placeholder;
    /**
     * Renamed from the R field ic_peldenia.
     */
    public static final int peldeniaIcon = com.zaldatix.mobile.mywellbeing.R.drawable.ic_peldenia;
    public static final int physicalHealthIcon = com.zaldatix.mobile.mywellbeing.R.drawable.physical_health_icon;
    public static final int placeholderBackground = com.zaldatix.mobile.mywellbeing.R.drawable.placeholder_background;
    public static final int placeholderImage = com.zaldatix.mobile.mywellbeing.R.drawable.placeholder_image;
    public static final int programImagePlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.program_image_placeholder;
    public static final int programPlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.program_placeholder;
    public static final int secondaryModeIcon = com.zaldatix.mobile.mywellbeing.R.drawable.secondary_mode_icon;
    public static final int selfControlIcon = com.zaldatix.mobile.mywellbeing.R.drawable.self_control_icon;
    public static final int sleepIcon = com.zaldatix.mobile.mywellbeing.R.drawable.sleep_icon;
    /**
     * A separate drawable from sleepIcon above.
     */
    public static final int sleepScoreIcon = com.zaldatix.mobile.mywellbeing.R.drawable.sleep_score_icon;
    /**
     * Despite the names, spacerColor and spacerSize are both drawables, so they give a Drawable,
     * not a color int or a dimension.
     */
    public static final int spacerColor = com.zaldatix.mobile.mywellbeing.R.drawable.spacer_color;
    public static final int spacerSize = com.zaldatix.mobile.mywellbeing.R.drawable.spacer_size;
    /**
     * Same field name as AnalyticsActions.statusActive, which is a theme attribute; this one is a
     * drawable, read directly without theme resolution.
     */
    public static final int statusActive = com.zaldatix.mobile.mywellbeing.R.drawable.status_active;
    /**
     * Paired likewise with AnalyticsActions.statusCancelled; also a drawable here.
     */
    public static final int statusCancelled = com.zaldatix.mobile.mywellbeing.R.drawable.status_cancelled;
    public static final int successIcon = com.zaldatix.mobile.mywellbeing.R.drawable.success_icon;
    public static final int thumbup = com.zaldatix.mobile.mywellbeing.R.drawable.thumbup;
    public static final int upcomingAchievementPlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.upcoming_achievement_placeholder;
    /**
     * Numbered 1 to 3, each its own drawable; no array ties them, so a loop over them has to name
     * all three.
     */
    public static final int whatsNewImage1 = com.zaldatix.mobile.mywellbeing.R.drawable.whats_new_image1;
    public static final int whatsNewImage2 = com.zaldatix.mobile.mywellbeing.R.drawable.whats_new_image2;
    public static final int whatsNewImage3 = com.zaldatix.mobile.mywellbeing.R.drawable.whats_new_image3;
}
