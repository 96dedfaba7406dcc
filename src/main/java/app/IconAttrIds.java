package app;

/**
 * Resource ids read by the code in and around app, as aapt makes them.
 */
public final class IconAttrIds {

    private IconAttrIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int smallIcon = com.zaldatix.mobile.mywellbeing.R.attr.smallIcon;
}
