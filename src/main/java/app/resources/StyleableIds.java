/*
 * Collects styleable attribute arrays and the indexes into them from the generated R class, under
 * the names that callers use.
 */
package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class StyleableIds {

    private StyleableIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int accentColorAttr = com.zaldatix.mobile.mywellbeing.R.styleable.labelStyleable_accentColorAttr;
    /**
     * Each index is valid only on a TypedArray obtained with its own array. Reading
     * activeWidgetColorAttr from a TypedArray made with labelStyleable would read whatever
     * attribute sits at that position there instead.
     */
    public static final int activeWidgetColorAttr = com.zaldatix.mobile.mywellbeing.R.styleable.cropOptionsStyleable_activeWidgetColorAttr;
    public static final int backgroundBlurEnabled = com.zaldatix.mobile.mywellbeing.R.styleable.backgroundStyleable_backgroundBlurEnabled;
    public static final int backgroundFallbackResId = com.zaldatix.mobile.mywellbeing.R.styleable.backgroundStyleable_backgroundFallbackResId;
    public static final int backgroundResId = com.zaldatix.mobile.mywellbeing.R.styleable.backgroundStyleable_backgroundResId;
    /**
     * The int[] fields refer to the same array objects as the R fields, not copies. They are what
     * obtainStyledAttributes takes to build the TypedArray that the index fields read.
     */
    public static final int[] backgroundStyleable = com.zaldatix.mobile.mywellbeing.R.styleable.backgroundStyleable;
    public static final int[] cropOptionsStyleable = com.zaldatix.mobile.mywellbeing.R.styleable.cropOptionsStyleable;
    public static final int horizontalPaddingAttr = com.zaldatix.mobile.mywellbeing.R.styleable.labelStyleable_horizontalPaddingAttr;
    /**
     * The four icon indexes belong with iconStyleable, the three background indexes with
     * backgroundStyleable, and the four crop option indexes with cropOptionsStyleable.
     */
    public static final int iconAccentAttr = com.zaldatix.mobile.mywellbeing.R.styleable.iconStyleable_iconAccentAttr;
    public static final int iconPrimaryAttr = com.zaldatix.mobile.mywellbeing.R.styleable.iconStyleable_iconPrimaryAttr;
    public static final int iconSecondaryAttr = com.zaldatix.mobile.mywellbeing.R.styleable.iconStyleable_iconSecondaryAttr;
    public static final int[] iconStyleable = com.zaldatix.mobile.mywellbeing.R.styleable.iconStyleable;
    public static final int iconTertiaryAttr = com.zaldatix.mobile.mywellbeing.R.styleable.iconStyleable_iconTertiaryAttr;
    public static final int[] labelStyleable = com.zaldatix.mobile.mywellbeing.R.styleable.labelStyleable;
    public static final int primaryResAttr = com.zaldatix.mobile.mywellbeing.R.styleable.labelStyleable_primaryResAttr;
    public static final int primaryTextColorAttr = com.zaldatix.mobile.mywellbeing.R.styleable.labelStyleable_primaryTextColorAttr;
    public static final int secondaryResAttr = com.zaldatix.mobile.mywellbeing.R.styleable.labelStyleable_secondaryResAttr;
    public static final int secondaryTextColorAttr = com.zaldatix.mobile.mywellbeing.R.styleable.labelStyleable_secondaryTextColorAttr;
    public static final int secondaryTextSizeAttr = com.zaldatix.mobile.mywellbeing.R.styleable.labelStyleable_secondaryTextSizeAttr;
    public static final int squareAttr = com.zaldatix.mobile.mywellbeing.R.styleable.labelStyleable_squareAttr;
    public static final int statusBarColorAttr = com.zaldatix.mobile.mywellbeing.R.styleable.cropOptionsStyleable_statusBarColorAttr;
    public static final int toolbarColorAttr = com.zaldatix.mobile.mywellbeing.R.styleable.cropOptionsStyleable_toolbarColorAttr;
    public static final int toolbarWidgetColorAttr = com.zaldatix.mobile.mywellbeing.R.styleable.cropOptionsStyleable_toolbarWidgetColorAttr;
}
