/*
 * Names string resources of the app's R class as constants in this package, in upper, camel and
 * snake case. Each value is the R int itself, turned into text only through a Context or
 * Resources, so the words shown depend on the device's configuration.
 */
package app.goals.deeplink;

/**
 * Resource ids read by the code in and around app.goals.deeplink, as aapt makes them.
 */
public final class StringIds {

    /**
     * No instances: the class only holds constants.
     */
    private StringIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int EDIT = com.zaldatix.mobile.mywellbeing.R.string.edit;
    public static final int EMPTY_GOAL_LABEL = com.zaldatix.mobile.mywellbeing.R.string.empty_goal_label;
    /**
     * GOALS_CARD_DURATION and goals_card_duration further down hold the same int, so both names
     * reach one string.
     */
    public static final int GOALS_CARD_DURATION = com.zaldatix.mobile.mywellbeing.R.string.goals_card_duration;
    public static final int GOAL_BANNER_TEXT = com.zaldatix.mobile.mywellbeing.R.string.goal_banner_text;
    public static final int GRACE_PERIOD_LABEL = com.zaldatix.mobile.mywellbeing.R.string.grace_period_label;
    /**
     * PER_DAY_SUFFIX and PER_WEEK_SUFFIX are two resources; which one is used is decided by the
     * caller, not here.
     */
    public static final int PER_DAY_SUFFIX = com.zaldatix.mobile.mywellbeing.R.string.per_day_suffix;
    public static final int PER_WEEK_SUFFIX = com.zaldatix.mobile.mywellbeing.R.string.per_week_suffix;
    /**
     * For a Format or template resource, the argument count is set in the string itself, so
     * getString(id, args) with too few arguments makes formatting throw at run time.
     */
    public static final int PROGRESS_LABEL_FORMAT = com.zaldatix.mobile.mywellbeing.R.string.progress_label_format;
    /**
     * SAVE and EDIT name text, while SAVE_ICON and EDIT_ICON in DrawableIds are drawables, so the
     * ints are not interchangeable.
     */
    public static final int SAVE = com.zaldatix.mobile.mywellbeing.R.string.save;
    public static final int STATUS_COMPLETED = com.zaldatix.mobile.mywellbeing.R.string.status_completed;
    public static final int STATUS_FAILED = com.zaldatix.mobile.mywellbeing.R.string.status_failed;
    /**
     * completedGoals and completedGoalsScreen are different resources despite their shared prefix.
     */
    public static final int completedGoals = com.zaldatix.mobile.mywellbeing.R.string.completed_goals;
    public static final int completedGoalsScreen = com.zaldatix.mobile.mywellbeing.R.string.completed_goals_screen;
    public static final int completedProgressLabelFormat = com.zaldatix.mobile.mywellbeing.R.string.completed_progress_label_format;
    public static final int enableStepCounterLink = com.zaldatix.mobile.mywellbeing.R.string.enable_step_counter_link;
    /**
     * Eight category labels, one per category including All, matching the eight icGoalCategory
     * drawables in DrawableIds.
     */
    public static final int goalCategoryActivity = com.zaldatix.mobile.mywellbeing.R.string.goal_category_activity;
    public static final int goalCategoryAll = com.zaldatix.mobile.mywellbeing.R.string.goal_category_all;
    public static final int goalCategoryMentalWellbeing = com.zaldatix.mobile.mywellbeing.R.string.goal_category_mental_wellbeing;
    public static final int goalCategoryMindfulness = com.zaldatix.mobile.mywellbeing.R.string.goal_category_mindfulness;
    public static final int goalCategoryNutrition = com.zaldatix.mobile.mywellbeing.R.string.goal_category_nutrition;
    public static final int goalCategoryPhysicalHealth = com.zaldatix.mobile.mywellbeing.R.string.goal_category_physical_health;
    public static final int goalCategorySelfControl = com.zaldatix.mobile.mywellbeing.R.string.goal_category_self_control;
    public static final int goalCategorySleep = com.zaldatix.mobile.mywellbeing.R.string.goal_category_sleep;
    public static final int goalCompletedLabelFormat = com.zaldatix.mobile.mywellbeing.R.string.goal_completed_label_format;
    /**
     * The three AnalyticsTitle fields are string resources too, so if a resource has translations,
     * the text read from it changes with the locale.
     */
    public static final int goalDetailsPageAnalyticsTitle = com.zaldatix.mobile.mywellbeing.R.string.goal_details_page_analytics_title;
    public static final int goalEndedProgressLabelFormat = com.zaldatix.mobile.mywellbeing.R.string.goal_ended_progress_label_format;
    public static final int goalJoinActionAnalyticsTitle = com.zaldatix.mobile.mywellbeing.R.string.goal_join_action_analytics_title;
    /**
     * From here on, the goal details strings use snake_case field names equal to their resource
     * names.
     */
    public static final int goal_details_completed_status_label = com.zaldatix.mobile.mywellbeing.R.string.goal_details_completed_status_label;
    public static final int goal_details_completion_date_format = com.zaldatix.mobile.mywellbeing.R.string.goal_details_completion_date_format;
    public static final int goal_details_failed_status_label = com.zaldatix.mobile.mywellbeing.R.string.goal_details_failed_status_label;
    public static final int goal_details_last_day_card_label = com.zaldatix.mobile.mywellbeing.R.string.goal_details_last_day_card_label;
    public static final int goal_details_left_days_card_label = com.zaldatix.mobile.mywellbeing.R.string.goal_details_left_days_card_label;
    public static final int goal_details_progress_card_label = com.zaldatix.mobile.mywellbeing.R.string.goal_details_progress_card_label;
    public static final int goal_reminder_template = com.zaldatix.mobile.mywellbeing.R.string.goal_reminder_template;
    public static final int goal_trackers_popup_body = com.zaldatix.mobile.mywellbeing.R.string.goal_trackers_popup_body;
    public static final int goals_card_duration = com.zaldatix.mobile.mywellbeing.R.string.goals_card_duration;
    public static final int goals_list_screen_title = com.zaldatix.mobile.mywellbeing.R.string.goals_list_screen_title;
    /**
     * Same R.string.goals_title as DeeplinkTitles.goalsTitle in this package, so the two classes
     * give one int.
     */
    public static final int goals_title = com.zaldatix.mobile.mywellbeing.R.string.goals_title;
    public static final int joinGoal = com.zaldatix.mobile.mywellbeing.R.string.join_goal;
    public static final int pageAnalyticsTitle = com.zaldatix.mobile.mywellbeing.R.string.page_analytics_title;
    public static final int quitGoal = com.zaldatix.mobile.mywellbeing.R.string.quit_goal;
    /**
     * quitGoalDialogTitle, Message, Confirm and Cancel are four separate strings, next to quitGoal
     * itself.
     */
    public static final int quitGoalDialogCancel = com.zaldatix.mobile.mywellbeing.R.string.quit_goal_dialog_cancel;
    public static final int quitGoalDialogConfirm = com.zaldatix.mobile.mywellbeing.R.string.quit_goal_dialog_confirm;
    public static final int quitGoalDialogMessage = com.zaldatix.mobile.mywellbeing.R.string.quit_goal_dialog_message;
    public static final int quitGoalDialogTitle = com.zaldatix.mobile.mywellbeing.R.string.quit_goal_dialog_title;
    public static final int trackWithAppLink = com.zaldatix.mobile.mywellbeing.R.string.track_with_app_link;
}
