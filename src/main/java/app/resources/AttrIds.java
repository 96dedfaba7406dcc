/*
 * Gathers theme attribute ids from the generated R class under the names that callers use, with
 * one constant per attribute.
 */
package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class AttrIds {

    private AttrIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int activityIconBackgroundColor = com.zaldatix.mobile.mywellbeing.R.attr.activityIconBackgroundColor;
    /**
     * An attribute id is not a value. It must be resolved against a theme, for example with
     * Theme.resolveAttribute or obtainStyledAttributes, so the same id can give a different color,
     * drawable or style under each theme.
     */
    public static final int backgroundDrawable = com.zaldatix.mobile.mywellbeing.R.attr.backgroundDrawable;
    public static final int backgroundIconStyle = com.zaldatix.mobile.mywellbeing.R.attr.backgroundIconStyle;
    /**
     * The disabled, enabled and pressed button tints are three separate attributes. Any mapping
     * from them to button states is made by the code that reads them.
     */
    public static final int buttonTintDisabled = com.zaldatix.mobile.mywellbeing.R.attr.buttonTintDisabled;
    public static final int buttonTintEnabled = com.zaldatix.mobile.mywellbeing.R.attr.buttonTintEnabled;
    public static final int buttonTintPressed = com.zaldatix.mobile.mywellbeing.R.attr.buttonTintPressed;
    public static final int colorImportant = com.zaldatix.mobile.mywellbeing.R.attr.colorImportant;
    public static final int counterIconColor = com.zaldatix.mobile.mywellbeing.R.attr.counterIconColor;
    public static final int cropOptionsStyle = com.zaldatix.mobile.mywellbeing.R.attr.cropOptionsStyle;
    public static final int labelStyle = com.zaldatix.mobile.mywellbeing.R.attr.labelStyle;
    public static final int navigationValueBorderColor = com.zaldatix.mobile.mywellbeing.R.attr.navigationValueBorderColor;
    public static final int navigationValueColor = com.zaldatix.mobile.mywellbeing.R.attr.navigationValueColor;
    public static final int navigationValueTextColor = com.zaldatix.mobile.mywellbeing.R.attr.navigationValueTextColor;
    public static final int rewardBlockBackgroundColor = com.zaldatix.mobile.mywellbeing.R.attr.rewardBlockBackgroundColor;
    public static final int rewardIconTint = com.zaldatix.mobile.mywellbeing.R.attr.rewardIconTint;
    public static final int seekBarThumbTint = com.zaldatix.mobile.mywellbeing.R.attr.seekBarThumbTint;
}
