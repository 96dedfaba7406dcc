/*
 * Collects menu resource ids from the generated R class under the names that callers use, with one
 * constant per menu.
 */
package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class MenuIds {

    private MenuIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int MENU_BALANCE_HISTORY = com.zaldatix.mobile.mywellbeing.R.menu.menu_balance_history;
    /**
     * Each id is passed to MenuInflater.inflate, which adds that menu's items to the given Menu.
     * Inflating two of these menus into one Menu adds both sets of items.
     */
    public static final int addValue = com.zaldatix.mobile.mywellbeing.R.menu.add_value;
    public static final int edit = com.zaldatix.mobile.mywellbeing.R.menu.edit;
    public static final int friends = com.zaldatix.mobile.mywellbeing.R.menu.friends;
    public static final int manualEntryMenu = com.zaldatix.mobile.mywellbeing.R.menu.manual_entry_menu;
    public static final int membership_menu = com.zaldatix.mobile.mywellbeing.R.menu.membership_menu;
    public static final int menu_coach_achievements = com.zaldatix.mobile.mywellbeing.R.menu.menu_coach_achievements;
    public static final int menu_save = com.zaldatix.mobile.mywellbeing.R.menu.menu_save;
    /**
     * The live map menu and the splits map menu are separate resources, so their items can differ
     * even though both names mention maps.
     */
    public static final int menu_social_live_map = com.zaldatix.mobile.mywellbeing.R.menu.menu_social_live_map;
    public static final int menu_splits_map = com.zaldatix.mobile.mywellbeing.R.menu.menu_splits_map;
    public static final int msk_menu_coach_details = com.zaldatix.mobile.mywellbeing.R.menu.msk_menu_coach_details;
    public static final int notifications_menu = com.zaldatix.mobile.mywellbeing.R.menu.notifications_menu;
    public static final int options = com.zaldatix.mobile.mywellbeing.R.menu.options;
    /**
     * refreshMenu and refresh_menu both read R.menu.refresh_menu. They always hold the same id and
     * inflate the same items, so changing that menu changes what both names show.
     */
    public static final int refreshMenu = com.zaldatix.mobile.mywellbeing.R.menu.refresh_menu;
    public static final int refresh_menu = com.zaldatix.mobile.mywellbeing.R.menu.refresh_menu;
    public static final int social_challenge_edit_teams = com.zaldatix.mobile.mywellbeing.R.menu.social_challenge_edit_teams;
    public static final int social_challenge_menu = com.zaldatix.mobile.mywellbeing.R.menu.social_challenge_menu;
    /**
     * As with the other menus, editing the menu XML changes what this id inflates without any
     * change here.
     */
    public static final int social_challenges = com.zaldatix.mobile.mywellbeing.R.menu.social_challenges;
}
