package com.ralnoto.tracker;

/**
 * Resource ids read by the code in and around com.ralnoto.tracker, as aapt makes them.
 */
public final class ViewIds {

    private ViewIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int company_email_value = com.zaldatix.mobile.mywellbeing.R.id.company_email_value;
    public static final int ivActionType = com.zaldatix.mobile.mywellbeing.R.id.iv_action_type;
    public static final int live_map_item = com.zaldatix.mobile.mywellbeing.R.id.live_map_item;
    public static final int map = com.zaldatix.mobile.mywellbeing.R.id.map;
    public static final int map_type_select = com.zaldatix.mobile.mywellbeing.R.id.map_type_select;
    public static final int refresh_item = com.zaldatix.mobile.mywellbeing.R.id.refresh_item;
    public static final int tvActivity = com.zaldatix.mobile.mywellbeing.R.id.tv_activity;
    public static final int tvUserName = com.zaldatix.mobile.mywellbeing.R.id.tv_user_name;
    public static final int youtube_player_view = com.zaldatix.mobile.mywellbeing.R.id.youtube_player_view;
}
