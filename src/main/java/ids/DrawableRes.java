package ids;

/**
 * Resource ids read by the code in and around ids, as aapt makes them.
 */
public final class DrawableRes {

    private DrawableRes() {
    }

    // Resources the callers name (aapt R fields).
    public static final int swipe_arrow = com.zaldatix.mobile.mywellbeing.R.drawable.swipe_arrow;
    public static final int swipe_background = com.zaldatix.mobile.mywellbeing.R.drawable.swipe_background;
    public static final int swipe_done_thumb = com.zaldatix.mobile.mywellbeing.R.drawable.swipe_done_thumb;
    public static final int swipe_fill = com.zaldatix.mobile.mywellbeing.R.drawable.swipe_fill;
    public static final int swipe_thumb = com.zaldatix.mobile.mywellbeing.R.drawable.swipe_thumb;
}
