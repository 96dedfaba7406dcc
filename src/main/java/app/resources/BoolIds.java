package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class BoolIds {

    private BoolIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int boolResFlagA = com.zaldatix.mobile.mywellbeing.R.bool.bool_res_flag_a;
    public static final int boolResFlagC = com.zaldatix.mobile.mywellbeing.R.bool.bool_res_flag_c;
}
