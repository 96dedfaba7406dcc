package resources;

/**
 * Resource ids read by the code in and around resources, as aapt makes them.
 */
public final class StyleAttributeIds {

    private StyleAttributeIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int[] CUSTOM_ATTRS = com.zaldatix.mobile.mywellbeing.R.styleable.CUSTOM_ATTRS;
    public static final int FONT_FAMILY = com.zaldatix.mobile.mywellbeing.R.styleable.CUSTOM_ATTRS_fontFamily;
}
