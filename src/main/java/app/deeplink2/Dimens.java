package app.deeplink2;

/**
 * Resource ids read by the code in and around app.deeplink2, as aapt makes them.
 */
public final class Dimens {

    private Dimens() {
    }

    // Resources the callers name (aapt R fields).
    public static final int campaignIconPlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.campaign_icon_placeholder;
    public static final int campaignIconSize = com.zaldatix.mobile.mywellbeing.R.dimen.campaign_icon_size;
    public static final int closeIcon = com.zaldatix.mobile.mywellbeing.R.drawable.close_icon;
    public static final int defaultIcon = com.zaldatix.mobile.mywellbeing.R.drawable.default_icon;
    public static final int iconPlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.image_placeholder;
    public static final int infoImageSize = com.zaldatix.mobile.mywellbeing.R.dimen.info_image_size;
    public static final int promotionButtonBackground = com.zaldatix.mobile.mywellbeing.R.drawable.promotion_button_background;
    public static final int promotionPlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.image_placeholder;
}
