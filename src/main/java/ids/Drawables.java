package ids;

/**
 * Resource ids read by the code in and around ids, as aapt makes them.
 */
public final class Drawables {

    private Drawables() {
    }

    // Resources the callers name (aapt R fields).
    public static final int placeholder = com.zaldatix.mobile.mywellbeing.R.drawable.placeholder;
}
