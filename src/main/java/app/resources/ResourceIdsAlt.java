package app.resources;

/**
 * Resource id constants.
 */
public final class ResourceIdsAlt {

    public static final int resId2131034123 = 2131034123;

    public static final int resId2131034124 = 2131034124;

    public static final int resId2131034125 = 2131034125;

    // Resources the callers name (aapt R fields).
    public static final int age_check_enabled = com.zaldatix.mobile.mywellbeing.R.bool.age_check_enabled;
}
