package app;

/**
 * Resource ids read by the code in and around app, as aapt makes them.
 */
public final class Strings {

    private Strings() {
    }

    // Resources the callers name (aapt R fields).
    public static final int errorLoadingBody = com.zaldatix.mobile.mywellbeing.R.string.error_loading_body;
    public static final int feetAbbreviation = com.zaldatix.mobile.mywellbeing.R.string.feet_abbreviation;
    public static final int inchesAbbreviation = com.zaldatix.mobile.mywellbeing.R.string.inches_abbreviation;
    public static final int metersAbbreviation = com.zaldatix.mobile.mywellbeing.R.string.meters_abbreviation;
    public static final int notAvailable = com.zaldatix.mobile.mywellbeing.R.string.not_available;
    public static final int selectGroup = com.zaldatix.mobile.mywellbeing.R.string.select_group;
    public static final int syncFailed = com.zaldatix.mobile.mywellbeing.R.string.sync_failed;
}
