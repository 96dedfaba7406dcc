/*
 * Gathers the theme attribute ids that other code reads into one holder class, each field copying
 * the matching aapt attribute id from the app's generated R class.
 */
package tracker;

/**
 * Resource ids read by the code in and around tracker, as aapt makes them.
 */
public final class AttrIds {

    /**
     * Private, so the class serves only as a namespace of constants and is never instantiated.
     */
    private AttrIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int W0 = com.zaldatix.mobile.mywellbeing.R.attr.W0;
    /**
     * The values are whatever aapt assigns in this build, so they suit theme and style lookups at
     * run time but not storage across builds.
     */
    public static final int markerAverageColor = com.zaldatix.mobile.mywellbeing.R.attr.markerAverageColor;
    public static final int markerAverageTextColor = com.zaldatix.mobile.mywellbeing.R.attr.markerAverageTextColor;
    public static final int markerDividerTintEnabled = com.zaldatix.mobile.mywellbeing.R.attr.markerDividerTintEnabled;
    public static final int markerImageDrawable = com.zaldatix.mobile.mywellbeing.R.attr.markerImageDrawable;
    public static final int markerImageTintEnabled = com.zaldatix.mobile.mywellbeing.R.attr.markerImageTintEnabled;
    public static final int markerUserTextColor = com.zaldatix.mobile.mywellbeing.R.attr.markerUserTextColor;
    public static final int notificationsItemBackground = com.zaldatix.mobile.mywellbeing.R.attr.notificationsItemBackground;
    public static final int shareLogo = com.zaldatix.mobile.mywellbeing.R.attr.shareLogo;
    public static final int shareLogoTint = com.zaldatix.mobile.mywellbeing.R.attr.shareLogoTint;
    public static final int w = com.zaldatix.mobile.mywellbeing.R.attr.w;
}
