package res;

/**
 * Resource ids read by the code in and around res, as aapt makes them.
 */
public final class DrawableRes2 {

    private DrawableRes2() {
    }

    // Resources the callers name (aapt R fields).
    public static final int navigationBack = com.zaldatix.mobile.mywellbeing.R.drawable.navigation_back;
    public static final int wheelDisabled = com.zaldatix.mobile.mywellbeing.R.drawable.wheel_disabled;
}
