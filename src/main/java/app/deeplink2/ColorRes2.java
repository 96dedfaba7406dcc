/*
 * Gathers color resource ids under short names. The values are resource ids, not ARGB colors, so
 * they must be resolved, for example with ContextCompat.getColor, before being set on a paint or
 * view. Passing one straight to setTextColor would give a wrong color.
 */
package app.deeplink2;

/**
 * Resource ids read by the code in and around app.deeplink2, as aapt makes them.
 */
public final class ColorRes2 {

    /**
     * Private: the class only holds constants.
     */
    private ColorRes2() {
    }

    // Resources the callers name (aapt R fields).
    public static final int accent = com.zaldatix.mobile.mywellbeing.R.color.accent;
    public static final int active = com.zaldatix.mobile.mywellbeing.R.color.active;
    public static final int cancelledTextColor = com.zaldatix.mobile.mywellbeing.R.color.cancelled_text_color;
    public static final int chartComplete = com.zaldatix.mobile.mywellbeing.R.color.chart_complete;
    public static final int chartPending = com.zaldatix.mobile.mywellbeing.R.color.chart_pending;
    public static final int iconTint = com.zaldatix.mobile.mywellbeing.R.color.icon_tint;
    public static final int inactive = com.zaldatix.mobile.mywellbeing.R.color.inactive;
    public static final int inactiveText = com.zaldatix.mobile.mywellbeing.R.color.inactive_text;
    public static final int neutral = com.zaldatix.mobile.mywellbeing.R.color.neutral;
    public static final int onSurface = com.zaldatix.mobile.mywellbeing.R.color.on_surface;
    public static final int success = com.zaldatix.mobile.mywellbeing.R.color.success;
}
