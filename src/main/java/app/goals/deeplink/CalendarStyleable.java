/*
 * Names the attribute array of one declare-styleable resource from the app's R class, along with
 * its attribute indexes, so this package can read them by short names.
 */
package app.goals.deeplink;

/**
 * Resource ids read by the code in and around app.goals.deeplink, as aapt makes them.
 */
public final class CalendarStyleable {

    /**
     * Holds constants only; the private constructor blocks instances.
     */
    private CalendarStyleable() {
    }

    // Resources the callers name (aapt R fields).
    public static final int colorCompleted = com.zaldatix.mobile.mywellbeing.R.styleable.styleable_colorCompleted;
    public static final int colorCurrent = com.zaldatix.mobile.mywellbeing.R.styleable.styleable_colorCurrent;
    public static final int colorFailed = com.zaldatix.mobile.mywellbeing.R.styleable.styleable_colorFailed;
    public static final int colorRingCompleted = com.zaldatix.mobile.mywellbeing.R.styleable.styleable_colorRingCompleted;
    public static final int colorRingFailed = com.zaldatix.mobile.mywellbeing.R.styleable.styleable_colorRingFailed;
    /**
     * This array is what obtainStyledAttributes takes, and the int fields here are positions in
     * it. textColorPrimary, for example, is the index to read from the returned TypedArray, not a
     * resource id.
     */
    public static final int[] styleable = com.zaldatix.mobile.mywellbeing.R.styleable.styleable;
    public static final int textColorDisabled = com.zaldatix.mobile.mywellbeing.R.styleable.styleable_textColorDisabled;
    public static final int textColorPrimary = com.zaldatix.mobile.mywellbeing.R.styleable.styleable_textColorPrimary;
}
