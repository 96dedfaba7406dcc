package app.maps;

/**
 * Resource ids read by the code in and around app.maps, as aapt makes them.
 */
public final class MapStyleable {

    private MapStyleable() {
    }

    // Resources the callers name (aapt R fields).
    public static final int[] MapView = com.zaldatix.mobile.mywellbeing.R.styleable.MapView;
    public static final int MapView_liteMode = com.zaldatix.mobile.mywellbeing.R.styleable.MapView_liteMode;
    public static final int MapView_staticMap = com.zaldatix.mobile.mywellbeing.R.styleable.MapView_staticMap;
}
