package ids;

/**
 * Resource ids read by the code in and around ids, as aapt makes them.
 */
public final class DrawableIds {

    private DrawableIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int defaultWhatsNewAsset = com.zaldatix.mobile.mywellbeing.R.drawable.default_whats_new_asset;
}
