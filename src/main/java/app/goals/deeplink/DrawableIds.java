/*
 * Copies drawable ids from the app's R class into named int constants for this package. Each field
 * holds the same value as its R field, so renaming or deleting a drawable breaks compilation here.
 * Several fields reach one resource under two spellings.
 */
package app.goals.deeplink;

/**
 * Resource ids read by the code in and around app.goals.deeplink, as aapt makes them.
 */
public final class DrawableIds {

    /**
     * Holds constants only; the private constructor keeps the class from being instantiated.
     */
    private DrawableIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int COMPLETED_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.completed_icon;
    public static final int DEFAULT_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.default_icon;
    public static final int EDIT_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.edit_icon;
    public static final int FAILED_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.failed_icon;
    public static final int GRACE_PERIOD_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.grace_period_icon;
    /**
     * LEVEL_1 to LEVEL_5 are five separate ids, not a range to add to. Picking one by a level
     * number from 1 to 5 needs its own table: with these five in order in an array, level 3 reads
     * index 2 and gets LEVEL_3.
     */
    public static final int LEVEL_1 = com.zaldatix.mobile.mywellbeing.R.drawable.level_1;
    public static final int LEVEL_2 = com.zaldatix.mobile.mywellbeing.R.drawable.level_2;
    public static final int LEVEL_3 = com.zaldatix.mobile.mywellbeing.R.drawable.level_3;
    public static final int LEVEL_4 = com.zaldatix.mobile.mywellbeing.R.drawable.level_4;
    public static final int LEVEL_5 = com.zaldatix.mobile.mywellbeing.R.drawable.level_5;
    /**
     * A second set of five, one per level, and distinct from the LEVEL_ fields above.
     */
    public static final int LEVEL_ICON_1 = com.zaldatix.mobile.mywellbeing.R.drawable.level_icon_1;
    public static final int LEVEL_ICON_2 = com.zaldatix.mobile.mywellbeing.R.drawable.level_icon_2;
    public static final int LEVEL_ICON_3 = com.zaldatix.mobile.mywellbeing.R.drawable.level_icon_3;
    public static final int LEVEL_ICON_4 = com.zaldatix.mobile.mywellbeing.R.drawable.level_icon_4;
    public static final int LEVEL_ICON_5 = com.zaldatix.mobile.mywellbeing.R.drawable.level_icon_5;
    /**
     * Same resource as the lowercase placeholder field further down, so either name gives the
     * identical int.
     */
    public static final int PLACEHOLDER = com.zaldatix.mobile.mywellbeing.R.drawable.placeholder;
    public static final int PROGRESS_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.progress_icon;
    public static final int RECOMMENDED_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.recommended_icon;
    public static final int SAVE_ICON = com.zaldatix.mobile.mywellbeing.R.drawable.save_icon;
    public static final int closeIcon = com.zaldatix.mobile.mywellbeing.R.drawable.close_icon;
    public static final int defaultGoalImage = com.zaldatix.mobile.mywellbeing.R.drawable.default_goal_image;
    public static final int fallback = com.zaldatix.mobile.mywellbeing.R.drawable.fallback;
    public static final int goalImageFallback = com.zaldatix.mobile.mywellbeing.R.drawable.goal_image_fallback;
    public static final int goalImagePlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.goal_image_placeholder;
    /**
     * Shares R.drawable.ic_back with the ic_back field below; pointing one of them at another
     * drawable leaves the other unchanged.
     */
    public static final int icBack = com.zaldatix.mobile.mywellbeing.R.drawable.ic_back;
    /**
     * Each goal category has a main drawable and a Secondary one, seven pairs in all. Together
     * with icGoalCategoryAll, the eight categories match the goalCategory strings in StringIds.
     */
    public static final int icGoalCategoryActivity = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_activity;
    public static final int icGoalCategoryActivitySecondary = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_activity_secondary;
    /**
     * The only category drawable without a Secondary partner, so code choosing a secondary icon by
     * category finds no entry for All here.
     */
    public static final int icGoalCategoryAll = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_all;
    public static final int icGoalCategoryMentalWellbeing = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_mental_wellbeing;
    public static final int icGoalCategoryMentalWellbeingSecondary = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_mental_wellbeing_secondary;
    public static final int icGoalCategoryMindfulness = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_mindfulness;
    public static final int icGoalCategoryMindfulnessSecondary = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_mindfulness_secondary;
    public static final int icGoalCategoryNutrition = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_nutrition;
    public static final int icGoalCategoryNutritionSecondary = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_nutrition_secondary;
    public static final int icGoalCategoryPhysicalHealth = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_physical_health;
    public static final int icGoalCategoryPhysicalHealthSecondary = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_physical_health_secondary;
    public static final int icGoalCategorySelfControl = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_self_control;
    public static final int icGoalCategorySelfControlSecondary = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_self_control_secondary;
    public static final int icGoalCategorySleep = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_sleep;
    public static final int icGoalCategorySleepSecondary = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_category_sleep_secondary;
    /**
     * Snake-case twin of icBack, holding the same int.
     */
    public static final int ic_back = com.zaldatix.mobile.mywellbeing.R.drawable.ic_back;
    /**
     * A third one-per-level set, ic_goal_level_1 to ic_goal_level_5, with each level its own
     * field.
     */
    public static final int ic_goal_level_1 = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_level_1;
    public static final int ic_goal_level_2 = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_level_2;
    public static final int ic_goal_level_3 = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_level_3;
    public static final int ic_goal_level_4 = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_level_4;
    public static final int ic_goal_level_5 = com.zaldatix.mobile.mywellbeing.R.drawable.ic_goal_level_5;
    /**
     * Holds a drawable id, not a dimension, so it belongs in drawable APIs rather than size
     * lookups.
     */
    public static final int imageSize = com.zaldatix.mobile.mywellbeing.R.drawable.image_size;
    public static final int joinButtonBackground = com.zaldatix.mobile.mywellbeing.R.drawable.join_button_background;
    /**
     * Same int as PLACEHOLDER; placeholderRes on the next line is a different drawable.
     */
    public static final int placeholder = com.zaldatix.mobile.mywellbeing.R.drawable.placeholder;
    public static final int placeholderRes = com.zaldatix.mobile.mywellbeing.R.drawable.placeholder_res;
    public static final int quitButtonBackground = com.zaldatix.mobile.mywellbeing.R.drawable.quit_button_background;
}
