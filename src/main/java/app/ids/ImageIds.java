package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class ImageIds {

    private ImageIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int taskIcon = com.zaldatix.mobile.mywellbeing.R.drawable.task_icon;
}
