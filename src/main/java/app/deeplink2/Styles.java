package app.deeplink2;

/**
 * Resource ids read by the code in and around app.deeplink2, as aapt makes them.
 */
public final class Styles {

    private Styles() {
    }

    // Resources the callers name (aapt R fields).
    public static final int FilterChipText = com.zaldatix.mobile.mywellbeing.R.style.FilterChipText;
}
