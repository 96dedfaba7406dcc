/*
 * Gathers layout resource ids under short names, for inflating with LayoutInflater.inflate. The
 * field names mix camelCase with the resource's own snake_case, as in activityPromotion beside
 * item_title. Callers must use each name exactly as written, so renaming a field means changing
 * every caller.
 */
package app.deeplink2;

/**
 * Resource ids read by the code in and around app.deeplink2, as aapt makes them.
 */
public final class LayoutRes2 {

    /**
     * Never instantiated; the class only holds constants.
     */
    private LayoutRes2() {
    }

    // Resources the callers name (aapt R fields).
    public static final int activityPromotion = com.zaldatix.mobile.mywellbeing.R.layout.activity_promotion;
    public static final int infoLayout = com.zaldatix.mobile.mywellbeing.R.layout.info_layout;
    public static final int itemHistoryDetail = com.zaldatix.mobile.mywellbeing.R.layout.item_history_detail;
    public static final int itemHistoryFilter = com.zaldatix.mobile.mywellbeing.R.layout.item_history_filter;
    /**
     * itemHistoryMonth, itemMonth and monthHeaderItem are three separate layouts, so picking the
     * wrong one inflates a different view tree.
     */
    public static final int itemHistoryMonth = com.zaldatix.mobile.mywellbeing.R.layout.item_history_month;
    public static final int itemMonth = com.zaldatix.mobile.mywellbeing.R.layout.item_month;
    public static final int itemSpecial = com.zaldatix.mobile.mywellbeing.R.layout.item_special;
    public static final int item_filter_chips = com.zaldatix.mobile.mywellbeing.R.layout.item_filter_chips;
    public static final int item_points_expiry_section = com.zaldatix.mobile.mywellbeing.R.layout.item_points_expiry_section;
    public static final int item_points_section = com.zaldatix.mobile.mywellbeing.R.layout.item_points_section;
    public static final int item_redeem_points = com.zaldatix.mobile.mywellbeing.R.layout.item_redeem_points;
    public static final int item_title = com.zaldatix.mobile.mywellbeing.R.layout.item_title;
    public static final int monthHeaderItem = com.zaldatix.mobile.mywellbeing.R.layout.month_header_item;
    public static final int specialSection = com.zaldatix.mobile.mywellbeing.R.layout.special_section;
    public static final int viewPointsChart = com.zaldatix.mobile.mywellbeing.R.layout.view_points_chart;
}
