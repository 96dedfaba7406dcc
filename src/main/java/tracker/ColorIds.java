package tracker;

/**
 * Resource ids read by the code in and around tracker, as aapt makes them.
 */
public final class ColorIds {

    private ColorIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int progressFallback = com.zaldatix.mobile.mywellbeing.R.color.progress_fallback;
}
