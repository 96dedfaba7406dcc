package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class StringRes {

    private StringRes() {
    }

    // Resources the callers name (aapt R fields).
    public static final int nonBreakingSpace = com.zaldatix.mobile.mywellbeing.R.string.non_breaking_space;
}
