/*
 * Collects integer resource ids from the generated R class under the names that callers use, with
 * one constant per resource.
 */
package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class IntegerRes2 {

    private IntegerRes2() {
    }

    // Resources the callers name (aapt R fields).
    public static final int crop_max_height = com.zaldatix.mobile.mywellbeing.R.integer.crop_max_height;
    /**
     * Values come from Resources.getInteger, because the id itself is never the number.
     * crop_max_width and crop_max_height must be read that way before they are used as limits.
     */
    public static final int crop_max_width = com.zaldatix.mobile.mywellbeing.R.integer.crop_max_width;
    public static final int dashboard_span_count = com.zaldatix.mobile.mywellbeing.R.integer.dashboard_span_count;
    /**
     * The five feeling ids name separate integer resources. Their values, not these ids, are what
     * can be compared or stored.
     */
    public static final int feeling_awesome = com.zaldatix.mobile.mywellbeing.R.integer.feeling_awesome;
    public static final int feeling_bad = com.zaldatix.mobile.mywellbeing.R.integer.feeling_bad;
    public static final int feeling_happy = com.zaldatix.mobile.mywellbeing.R.integer.feeling_happy;
    public static final int feeling_ok = com.zaldatix.mobile.mywellbeing.R.integer.feeling_ok;
    public static final int feeling_sore = com.zaldatix.mobile.mywellbeing.R.integer.feeling_sore;
    public static final int maxDashboardItems = com.zaldatix.mobile.mywellbeing.R.integer.max_dashboard_items;
    public static final int maxGoalsInDashboard = com.zaldatix.mobile.mywellbeing.R.integer.max_goals_in_dashboard;
    /**
     * max_age_years and min_age_years are read independently, and nothing here keeps the minimum
     * below the maximum.
     */
    public static final int max_age_years = com.zaldatix.mobile.mywellbeing.R.integer.max_age_years;
    public static final int min_age_years = com.zaldatix.mobile.mywellbeing.R.integer.min_age_years;
}
