package app.resources;

/**
 * Holds a single fixed resource id, set in a static initializer.
 */
public final class ResourceIds {
    public static final int RESOURCE_ID;
    static {
        RESOURCE_ID = 2131755008;
    }

    // Resources the callers name (aapt R fields).
    public static final int largeIcon = com.zaldatix.mobile.mywellbeing.R.mipmap.large_icon;
}
