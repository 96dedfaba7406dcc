/*
 * Copies view ids from the app's R class into constants for this package. Each field equals its
 * R.id value, and a few fields share one id, so two names can reach the same view. View ids are
 * unique only where a layout makes them so: findViewById searches the subtree of the view it is
 * called on and returns null when nothing there matches.
 */
package app.goals.deeplink;

/**
 * Resource ids read by the code in and around app.goals.deeplink, as aapt makes them.
 */
public final class ViewIds {

    /**
     * Constants only; the private constructor stops instantiation.
     */
    private ViewIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int actionButton = com.zaldatix.mobile.mywellbeing.R.id.action_button;
    /**
     * bannerIv, bannerLayout and bannerTv are three separate ids, and a lookup for any of them
     * works only in a layout that defines it.
     */
    public static final int bannerIv = com.zaldatix.mobile.mywellbeing.R.id.banner_iv;
    public static final int bannerLayout = com.zaldatix.mobile.mywellbeing.R.id.banner_layout;
    public static final int bannerTv = com.zaldatix.mobile.mywellbeing.R.id.banner_tv;
    public static final int calendarActionTv = com.zaldatix.mobile.mywellbeing.R.id.calendar_action_tv;
    public static final int calendarLayout = com.zaldatix.mobile.mywellbeing.R.id.calendar_layout;
    public static final int cancelButton = com.zaldatix.mobile.mywellbeing.R.id.cancel_button;
    /**
     * closeButton and close_button are one int, R.id.close_button, so a layout can give only one
     * view that id for both names.
     */
    public static final int closeButton = com.zaldatix.mobile.mywellbeing.R.id.close_button;
    public static final int close_button = com.zaldatix.mobile.mywellbeing.R.id.close_button;
    /**
     * completedGoalsCardView, completedGoalsCounterTv and completedGoalsRv are three separate ids
     * under one prefix.
     */
    public static final int completedGoalsCardView = com.zaldatix.mobile.mywellbeing.R.id.completed_goals_card_view;
    public static final int completedGoalsCounterTv = com.zaldatix.mobile.mywellbeing.R.id.completed_goals_counter_tv;
    public static final int completedGoalsRv = com.zaldatix.mobile.mywellbeing.R.id.completed_goals_rv;
    public static final int completionTv = com.zaldatix.mobile.mywellbeing.R.id.completion_tv;
    public static final int contentLayout = com.zaldatix.mobile.mywellbeing.R.id.content_layout;
    /**
     * daysLeftIcon and daysLeftText pair up, as do periodsLeftIcon and periodsLeftText further
     * down; all four are distinct ids.
     */
    public static final int daysLeftIcon = com.zaldatix.mobile.mywellbeing.R.id.days_left_icon;
    public static final int daysLeftText = com.zaldatix.mobile.mywellbeing.R.id.days_left_text;
    public static final int descriptionDetailsLayout = com.zaldatix.mobile.mywellbeing.R.id.description_details_layout;
    public static final int descriptionHeaderTv = com.zaldatix.mobile.mywellbeing.R.id.description_header_tv;
    public static final int descriptionTv = com.zaldatix.mobile.mywellbeing.R.id.description_tv;
    public static final int frequencyTv = com.zaldatix.mobile.mywellbeing.R.id.frequency_tv;
    public static final int frequencyValueTv = com.zaldatix.mobile.mywellbeing.R.id.frequency_value_tv;
    public static final int goalCalendarView = com.zaldatix.mobile.mywellbeing.R.id.goal_calendar_view;
    public static final int goalCardView = com.zaldatix.mobile.mywellbeing.R.id.goal_card_view;
    public static final int goalCategoriesChipGroup = com.zaldatix.mobile.mywellbeing.R.id.goal_categories_chip_group;
    /**
     * goalCompletedTv, goalEndedTv, goalGraceTv and goalWaitingForTrackerTv are four separate ids.
     */
    public static final int goalCompletedTv = com.zaldatix.mobile.mywellbeing.R.id.goal_completed_tv;
    public static final int goalDescriptionTv = com.zaldatix.mobile.mywellbeing.R.id.goal_description_tv;
    public static final int goalEndedTv = com.zaldatix.mobile.mywellbeing.R.id.goal_ended_tv;
    public static final int goalGraceTv = com.zaldatix.mobile.mywellbeing.R.id.goal_grace_tv;
    public static final int goalHintBtn = com.zaldatix.mobile.mywellbeing.R.id.goal_hint_btn;
    public static final int goalIv = com.zaldatix.mobile.mywellbeing.R.id.goal_iv;
    public static final int goalLevelIv = com.zaldatix.mobile.mywellbeing.R.id.goal_level_iv;
    public static final int goalLevelTv = com.zaldatix.mobile.mywellbeing.R.id.goal_level_tv;
    /**
     * goalPb, goalProgressLayout, goalProgressTv and goalProgressView are four different ids
     * despite their shared stem.
     */
    public static final int goalPb = com.zaldatix.mobile.mywellbeing.R.id.goal_pb;
    public static final int goalProgressLayout = com.zaldatix.mobile.mywellbeing.R.id.goal_progress_layout;
    public static final int goalProgressTv = com.zaldatix.mobile.mywellbeing.R.id.goal_progress_tv;
    public static final int goalProgressView = com.zaldatix.mobile.mywellbeing.R.id.goal_progress_view;
    public static final int goalReminderView = com.zaldatix.mobile.mywellbeing.R.id.goal_reminder_view;
    /**
     * goalSectionsRecyclerView and goalsSectionHorizontalRv are separate ids; a lookup must use
     * the one its layout defines, or it gets null.
     */
    public static final int goalSectionsRecyclerView = com.zaldatix.mobile.mywellbeing.R.id.goal_sections_recycler_view;
    public static final int goalTitleTv = com.zaldatix.mobile.mywellbeing.R.id.goal_title_tv;
    public static final int goalWaitingForTrackerTv = com.zaldatix.mobile.mywellbeing.R.id.goal_waiting_for_tracker_tv;
    public static final int goal_link = com.zaldatix.mobile.mywellbeing.R.id.goal_link;
    public static final int goalsSectionHeader = com.zaldatix.mobile.mywellbeing.R.id.goals_section_header;
    public static final int goalsSectionHorizontalRv = com.zaldatix.mobile.mywellbeing.R.id.goals_section_horizontal_rv;
    public static final int goalsSectionPageIndicator = com.zaldatix.mobile.mywellbeing.R.id.goals_section_page_indicator;
    public static final int headerBackground = com.zaldatix.mobile.mywellbeing.R.id.header_background;
    /**
     * hintInfoButton and goalHintBtn are separate ids, as are hintLayout and hintTv.
     */
    public static final int hintInfoButton = com.zaldatix.mobile.mywellbeing.R.id.hint_info_button;
    public static final int hintLayout = com.zaldatix.mobile.mywellbeing.R.id.hint_layout;
    public static final int hintTv = com.zaldatix.mobile.mywellbeing.R.id.hint_tv;
    /**
     * The field name does not match its resource: joinButton is R.id.primary_button, the same int
     * as primaryButton, so findViewById with either name returns the same view.
     */
    public static final int joinButton = com.zaldatix.mobile.mywellbeing.R.id.primary_button;
    public static final int lastSyncLayout = com.zaldatix.mobile.mywellbeing.R.id.last_sync_layout;
    /**
     * levelDescriptionDivider, levelDescriptionTv, levelLayout, levelTitleTv and levelsView are
     * five separate ids.
     */
    public static final int levelDescriptionDivider = com.zaldatix.mobile.mywellbeing.R.id.level_description_divider;
    public static final int levelDescriptionTv = com.zaldatix.mobile.mywellbeing.R.id.level_description_tv;
    public static final int levelLayout = com.zaldatix.mobile.mywellbeing.R.id.level_layout;
    public static final int levelTitleTv = com.zaldatix.mobile.mywellbeing.R.id.level_title_tv;
    public static final int levelsView = com.zaldatix.mobile.mywellbeing.R.id.levels_view;
    public static final int loadingView = com.zaldatix.mobile.mywellbeing.R.id.loading_view;
    public static final int mainContentLayout = com.zaldatix.mobile.mywellbeing.R.id.main_content_layout;
    public static final int monthHeaderTv = com.zaldatix.mobile.mywellbeing.R.id.month_header_tv;
    public static final int nextMonthIv = com.zaldatix.mobile.mywellbeing.R.id.next_month_iv;
    public static final int objectiveHeaderTv = com.zaldatix.mobile.mywellbeing.R.id.objective_header_tv;
    public static final int objectiveTv = com.zaldatix.mobile.mywellbeing.R.id.objective_tv;
    /**
     * periodTv differs from periodsLeftText; the singular and plural stems name different ids.
     */
    public static final int periodTv = com.zaldatix.mobile.mywellbeing.R.id.period_tv;
    public static final int periodsLeftIcon = com.zaldatix.mobile.mywellbeing.R.id.periods_left_icon;
    public static final int periodsLeftText = com.zaldatix.mobile.mywellbeing.R.id.periods_left_text;
    public static final int popup_body = com.zaldatix.mobile.mywellbeing.R.id.popup_body;
    public static final int prevMonthIv = com.zaldatix.mobile.mywellbeing.R.id.prev_month_iv;
    /**
     * Same int as joinButton, so a layout cannot hold a distinct primary button and join button
     * under these two names.
     */
    public static final int primaryButton = com.zaldatix.mobile.mywellbeing.R.id.primary_button;
    /**
     * reminderSwitch, reminderText, timeValueTv and weekdaySpinner are separate ids alongside
     * goalReminderView; each lookup returns null unless the searched layout defines it.
     */
    public static final int reminderSwitch = com.zaldatix.mobile.mywellbeing.R.id.reminder_switch;
    public static final int reminderText = com.zaldatix.mobile.mywellbeing.R.id.reminder_text;
    public static final int saveButton = com.zaldatix.mobile.mywellbeing.R.id.save_button;
    public static final int scrollView = com.zaldatix.mobile.mywellbeing.R.id.scroll_view;
    public static final int secondary_button = com.zaldatix.mobile.mywellbeing.R.id.secondary_button;
    /**
     * swipeButton, swipeRefresh and swipeRefreshLayout are three distinct ids, so code must use
     * whichever one its layout declares.
     */
    public static final int swipeButton = com.zaldatix.mobile.mywellbeing.R.id.swipe_button;
    public static final int swipeRefresh = com.zaldatix.mobile.mywellbeing.R.id.swipe_refresh;
    public static final int swipeRefreshLayout = com.zaldatix.mobile.mywellbeing.R.id.swipe_refresh_layout;
    /**
     * tagIcon1 to tagIcon3 and tagIv1 to tagIv3 are six separate ids, three slots each. A slot
     * number has to be mapped to its field, since nothing guarantees the ids are consecutive.
     */
    public static final int tagIcon1 = com.zaldatix.mobile.mywellbeing.R.id.tag_icon1;
    public static final int tagIcon2 = com.zaldatix.mobile.mywellbeing.R.id.tag_icon2;
    public static final int tagIcon3 = com.zaldatix.mobile.mywellbeing.R.id.tag_icon3;
    public static final int tagIv1 = com.zaldatix.mobile.mywellbeing.R.id.tag_iv1;
    public static final int tagIv2 = com.zaldatix.mobile.mywellbeing.R.id.tag_iv2;
    public static final int tagIv3 = com.zaldatix.mobile.mywellbeing.R.id.tag_iv3;
    public static final int tagsLayout = com.zaldatix.mobile.mywellbeing.R.id.tags_layout;
    public static final int tagsRow = com.zaldatix.mobile.mywellbeing.R.id.tags_row;
    public static final int timeValueTv = com.zaldatix.mobile.mywellbeing.R.id.time_value_tv;
    /**
     * titleTv and goalTitleTv are distinct ids, so a view found by one is not found by the other.
     */
    public static final int titleTv = com.zaldatix.mobile.mywellbeing.R.id.title_tv;
    public static final int weekDaysLayout = com.zaldatix.mobile.mywellbeing.R.id.week_days_layout;
    public static final int weekdayLabelTv = com.zaldatix.mobile.mywellbeing.R.id.weekday_label_tv;
    public static final int weekdaySpinner = com.zaldatix.mobile.mywellbeing.R.id.weekday_spinner;
}
