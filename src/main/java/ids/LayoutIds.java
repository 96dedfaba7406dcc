package ids;

/**
 * Resource ids read by the code in and around ids, as aapt makes them.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int activitySubscoreComparison = com.zaldatix.mobile.mywellbeing.R.layout.activity_subscore_comparison;
    public static final int activityWhatsNew = com.zaldatix.mobile.mywellbeing.R.layout.activity_whats_new;
    public static final int viewHsComparisonLegend = com.zaldatix.mobile.mywellbeing.R.layout.view_hs_comparison_legend;
    public static final int viewMineRixDelta = com.zaldatix.mobile.mywellbeing.R.layout.view_mine_rix_delta;
    public static final int viewWheelInnerHs = com.zaldatix.mobile.mywellbeing.R.layout.view_wheel_inner_hs;
}
