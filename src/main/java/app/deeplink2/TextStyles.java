package app.deeplink2;

/**
 * Resource ids read by the code in and around app.deeplink2, as aapt makes them.
 */
public final class TextStyles {

    private TextStyles() {
    }

    // Resources the callers name (aapt R fields).
    public static final int chipText = com.zaldatix.mobile.mywellbeing.R.style.chipText;
}
