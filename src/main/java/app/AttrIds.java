package app;

/**
 * Resource ids read by the code in and around app, as aapt makes them.
 */
public final class AttrIds {

    private AttrIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int activityCockpitStyle = com.zaldatix.mobile.mywellbeing.R.attr.activityCockpitStyle;
    public static final int linkColor = com.zaldatix.mobile.mywellbeing.R.attr.linkColor;
}
