package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class ThemeAttrs {

    private ThemeAttrs() {
    }

    // Resources the callers name (aapt R fields).
    public static final int badgeBackgroundColor = com.zaldatix.mobile.mywellbeing.R.attr.badgeBackgroundColor;
    public static final int brandBlackFont = com.zaldatix.mobile.mywellbeing.R.attr.brandBlackFont;
    public static final int negativeColor = com.zaldatix.mobile.mywellbeing.R.attr.negativeColor;
    public static final int positiveColor = com.zaldatix.mobile.mywellbeing.R.attr.positiveColor;
}
