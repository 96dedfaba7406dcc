package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class ResourceArrayIds {

    private ResourceArrayIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int brand_server_codes = com.zaldatix.mobile.mywellbeing.R.array.brand_server_codes;
    public static final int brand_style_res_ids = com.zaldatix.mobile.mywellbeing.R.array.brand_style_res_ids;
    public static final int icons = com.zaldatix.mobile.mywellbeing.R.array.icons;
    public static final int subtitles = com.zaldatix.mobile.mywellbeing.R.array.subtitles;
    public static final int titles = com.zaldatix.mobile.mywellbeing.R.array.titles;
}
