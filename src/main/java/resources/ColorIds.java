package resources;

/**
 * Resource ids read by the code in and around resources, as aapt makes them.
 */
public final class ColorIds {

    private ColorIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int catalogHeader = com.zaldatix.mobile.mywellbeing.R.color.catalog_header;
    public static final int joinedHeader = com.zaldatix.mobile.mywellbeing.R.color.joined_header;
    public static final int refreshIndicator = com.zaldatix.mobile.mywellbeing.R.color.refresh_indicator;
    public static final int refreshIndicatorColor = com.zaldatix.mobile.mywellbeing.R.color.refresh_indicator_color;
}
