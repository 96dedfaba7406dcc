package ids;

/**
 * Resource ids read by the code in and around ids, as aapt makes them.
 */
public final class Attrs {

    private Attrs() {
    }

    // Resources the callers name (aapt R fields).
    public static final int font_medium = com.zaldatix.mobile.mywellbeing.R.attr.font_medium;
}
