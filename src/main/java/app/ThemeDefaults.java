package app;

/**
 * Resource ids read by the code in and around app, as aapt makes them.
 */
public final class ThemeDefaults {

    private ThemeDefaults() {
    }

    // Resources the callers name (aapt R fields).
    public static final int date_picker_theme = com.zaldatix.mobile.mywellbeing.R.style.date_picker_theme;
}
