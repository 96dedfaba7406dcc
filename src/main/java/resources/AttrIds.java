/*
 * Holds theme attribute ids as int constants copied from the generated R.attr class, so callers
 * name them in one place. These are attribute ids, not values: a caller resolves each against the
 * current theme (for example through obtainStyledAttributes or Theme.resolveAttribute) to get the
 * colour, drawable or style the theme assigns to it.
 */
package resources;

/**
 * Resource ids read by the code in and around resources, as aapt makes them.
 */
public final class AttrIds {

    /**
     * Only static constants are kept, so no instance is ever made.
     */
    private AttrIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int accentColor = com.zaldatix.mobile.mywellbeing.R.attr.accentColor;
    public static final int circleStyleDrawable = com.zaldatix.mobile.mywellbeing.R.attr.circleStyleDrawable;
    public static final int colorPrimary = com.zaldatix.mobile.mywellbeing.R.attr.colorPrimary;
    public static final int dialogButtonTextColor = com.zaldatix.mobile.mywellbeing.R.attr.dialogButtonTextColor;
    public static final int dividerStyle = com.zaldatix.mobile.mywellbeing.R.attr.dividerStyle;
    public static final int headerImage = com.zaldatix.mobile.mywellbeing.R.attr.headerImage;
    public static final int likesLabelColor = com.zaldatix.mobile.mywellbeing.R.attr.likesLabelColor;
    public static final int tabOverviewStyle = com.zaldatix.mobile.mywellbeing.R.attr.tabOverviewStyle;
    public static final int weekProgressDrawableStyle = com.zaldatix.mobile.mywellbeing.R.attr.weekProgressDrawableStyle;
    public static final int weekProgressTrackColor = com.zaldatix.mobile.mywellbeing.R.attr.weekProgressTrackColor;
}
