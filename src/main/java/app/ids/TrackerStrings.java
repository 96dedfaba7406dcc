package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class TrackerStrings {

    private TrackerStrings() {
    }

    // Resources the callers name (aapt R fields).
    public static final int promotionAnalyticsTitle = com.zaldatix.mobile.mywellbeing.R.string.promotion_analytics_title;
}
