package app.goals.deeplink;

/**
 * Resource ids read by the code in and around app.goals.deeplink, as aapt makes them.
 */
public final class DeeplinkTitles {

    private DeeplinkTitles() {
    }

    // Resources the callers name (aapt R fields).
    public static final int defaultTitle = com.zaldatix.mobile.mywellbeing.R.string.default_title;
    public static final int goalsTitle = com.zaldatix.mobile.mywellbeing.R.string.goals_title;
}
