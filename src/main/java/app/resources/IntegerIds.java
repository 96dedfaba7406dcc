package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class IntegerIds {

    private IntegerIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int intervalMillis = com.zaldatix.mobile.mywellbeing.R.integer.interval_millis;
}
