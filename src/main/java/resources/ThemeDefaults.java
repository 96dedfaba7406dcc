package resources;

/**
 * Resource ids read by the code in and around resources, as aapt makes them.
 */
public final class ThemeDefaults {

    private ThemeDefaults() {
    }

    // Resources the callers name (aapt R fields).
    public static final int navigationItemStyle = com.zaldatix.mobile.mywellbeing.R.style.navigationItemStyle;
}
