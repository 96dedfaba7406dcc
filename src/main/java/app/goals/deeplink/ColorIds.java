package app.goals.deeplink;

/**
 * Resource ids read by the code in and around app.goals.deeplink, as aapt makes them.
 */
public final class ColorIds {

    private ColorIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int defaultText = com.zaldatix.mobile.mywellbeing.R.color.default_text;
    public static final int refreshIndicatorColor = com.zaldatix.mobile.mywellbeing.R.color.refresh_indicator_color;
    public static final int waitingBackground = com.zaldatix.mobile.mywellbeing.R.color.waiting_background;
}
