/*
 * Maps layout resources from the app's R class to constants in this package, mixing camelCase and
 * snake_case names. The LayoutIds that FeedAdapter imports is app.ids.LayoutIds, a different class
 * with the same simple name.
 */
package app.goals.deeplink;

/**
 * Resource ids read by the code in and around app.goals.deeplink, as aapt makes them.
 */
public final class LayoutIds {

    /**
     * Constants only, so no instances.
     */
    private LayoutIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int activityCompletedGoals = com.zaldatix.mobile.mywellbeing.R.layout.activity_completed_goals;
    public static final int activity_goals_list = com.zaldatix.mobile.mywellbeing.R.layout.activity_goals_list;
    /**
     * An inflater takes these ints. FeedAdapter's programs section row shows the row pattern: it
     * inflates into the parent with attachToRoot false so that RecyclerView attaches the view
     * itself.
     */
    public static final int completedGoalItem = com.zaldatix.mobile.mywellbeing.R.layout.completed_goal_item;
    public static final int dialog_goal_popup = com.zaldatix.mobile.mywellbeing.R.layout.dialog_goal_popup;
    public static final int goalCard = com.zaldatix.mobile.mywellbeing.R.layout.goal_card;
    public static final int goalDetailsContent = com.zaldatix.mobile.mywellbeing.R.layout.goal_details_content;
    public static final int goalItem = com.zaldatix.mobile.mywellbeing.R.layout.goal_item;
    public static final int goalReminderDialog = com.zaldatix.mobile.mywellbeing.R.layout.goal_reminder_dialog;
    public static final int goalsSection = com.zaldatix.mobile.mywellbeing.R.layout.goals_section;
    public static final int item_completed_goals_count_card = com.zaldatix.mobile.mywellbeing.R.layout.item_completed_goals_count_card;
    public static final int item_goal = com.zaldatix.mobile.mywellbeing.R.layout.item_goal;
    public static final int item_section_title = com.zaldatix.mobile.mywellbeing.R.layout.item_section_title;
    /**
     * spinnerItem and spinnerDropdownItem are separate layouts, matching the adapter API that
     * draws a spinner's closed view and its drop-down rows from two layouts.
     */
    public static final int spinnerDropdownItem = com.zaldatix.mobile.mywellbeing.R.layout.spinner_dropdown_item;
    public static final int spinnerItem = com.zaldatix.mobile.mywellbeing.R.layout.spinner_item;
    public static final int view_goal_progress = com.zaldatix.mobile.mywellbeing.R.layout.view_goal_progress;
    public static final int view_goal_reminder = com.zaldatix.mobile.mywellbeing.R.layout.view_goal_reminder;
}
