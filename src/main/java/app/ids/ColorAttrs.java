package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class ColorAttrs {

    private ColorAttrs() {
    }

    // Resources the callers name (aapt R fields).
    public static final int highlightedTextColor = com.zaldatix.mobile.mywellbeing.R.attr.highlightedTextColor;
    public static final int regularTextColor = com.zaldatix.mobile.mywellbeing.R.attr.regularTextColor;
}
