/*
 * Exposes the app's declare-styleable resources under one class. Each int[] field is the attribute
 * set a custom view passes to obtainStyledAttributes, and each int field is an index into the
 * TypedArray that call returns. An index only has meaning with the array it was generated for, so
 * BrandWheelSectorStyleable_text must be read from the TypedArray of BrandWheelSectorStyleable,
 * not from that of SwipeButton. The brandWheel, customToolbar and textStyleable fields near the
 * end have shorter names but still index their own styleable's array.
 */
package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class Styleable {

    /**
     * Private constructor; the class only holds static resource constants.
     */
    private Styleable() {
    }

    // Resources the callers name (aapt R fields).
    public static final int[] BrandWheelSectorStyleable = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable;
    /**
     * The ten sector indices from here on read from a TypedArray obtained with
     * BrandWheelSectorStyleable, and the platform requires that TypedArray to be recycled after
     * reading.
     */
    public static final int BrandWheelSectorStyleable_clockwise = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_clockwise;
    public static final int BrandWheelSectorStyleable_labelBackground = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_labelBackground;
    public static final int BrandWheelSectorStyleable_labelDisabledBackground = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_labelDisabledBackground;
    /**
     * labelDisabledBackground and labelDisabledBackgroundColor are separate attributes with their
     * own indices; reading one does not read the other.
     */
    public static final int BrandWheelSectorStyleable_labelDisabledBackgroundColor = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_labelDisabledBackgroundColor;
    public static final int BrandWheelSectorStyleable_labelOffsetX = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_labelOffsetX;
    public static final int BrandWheelSectorStyleable_labelOffsetY = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_labelOffsetY;
    public static final int BrandWheelSectorStyleable_placeLabel = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_placeLabel;
    public static final int BrandWheelSectorStyleable_progressColor = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_progressColor;
    public static final int BrandWheelSectorStyleable_sectorBackground = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_sectorBackground;
    public static final int BrandWheelSectorStyleable_text = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelSectorStyleable_text;
    /**
     * Attribute set of the wheel as a whole; the indices from activeSectorSpace to startDrawAt,
     * and the brandWheel fields further down, all index this one array.
     */
    public static final int[] BrandWheelStyleable = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable;
    public static final int BrandWheelStyleable_activeSectorSpace = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_activeSectorSpace;
    public static final int BrandWheelStyleable_labelPercent = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_labelPercent;
    public static final int BrandWheelStyleable_labelShadow = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_labelShadow;
    public static final int BrandWheelStyleable_labelStyle = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_labelStyle;
    public static final int BrandWheelStyleable_startDrawAt = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_startDrawAt;
    /**
     * Attribute set of the swipe button; the thumb, done thumb and arrow each have their own width
     * and height attributes, so each size is read through its own index.
     */
    public static final int[] SwipeButton = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton;
    public static final int SwipeButton_actionText = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_actionText;
    public static final int SwipeButton_arrowDrawable = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_arrowDrawable;
    public static final int SwipeButton_arrowHeight = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_arrowHeight;
    public static final int SwipeButton_arrowWidth = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_arrowWidth;
    public static final int SwipeButton_containerBackground = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_containerBackground;
    public static final int SwipeButton_doneText = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_doneText;
    public static final int SwipeButton_doneThumbDrawable = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_doneThumbDrawable;
    public static final int SwipeButton_doneThumbHeight = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_doneThumbHeight;
    public static final int SwipeButton_doneThumbWidth = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_doneThumbWidth;
    public static final int SwipeButton_fillDrawable = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_fillDrawable;
    public static final int SwipeButton_showActionText = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_showActionText;
    public static final int SwipeButton_thumbDrawable = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_thumbDrawable;
    public static final int SwipeButton_thumbHeight = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_thumbHeight;
    public static final int SwipeButton_thumbWidth = com.zaldatix.mobile.mywellbeing.R.styleable.SwipeButton_thumbWidth;
    /**
     * Attribute set for text. allCaps, font, textColor and textSize here are different attributes
     * from textStyleableAllCaps, textStyleableFontFamily, textStyleableColor and textStyleableSize
     * further down, though all of them index this same array.
     */
    public static final int[] TextStyleable = com.zaldatix.mobile.mywellbeing.R.styleable.TextStyleable;
    public static final int TextStyleable_allCaps = com.zaldatix.mobile.mywellbeing.R.styleable.TextStyleable_allCaps;
    public static final int TextStyleable_font = com.zaldatix.mobile.mywellbeing.R.styleable.TextStyleable_font;
    public static final int TextStyleable_textColor = com.zaldatix.mobile.mywellbeing.R.styleable.TextStyleable_textColor;
    public static final int TextStyleable_textSize = com.zaldatix.mobile.mywellbeing.R.styleable.TextStyleable_textSize;
    /**
     * WheelLayoutView and WheelViewStyleable each declare their own enabled attribute, so the two
     * enabled indices belong to different arrays and cannot be swapped.
     */
    public static final int[] WheelLayoutView = com.zaldatix.mobile.mywellbeing.R.styleable.WheelLayoutView;
    public static final int WheelLayoutView_enabled = com.zaldatix.mobile.mywellbeing.R.styleable.WheelLayoutView_enabled;
    public static final int[] WheelViewStyleable = com.zaldatix.mobile.mywellbeing.R.styleable.WheelViewStyleable;
    public static final int WheelViewStyleable_enabled = com.zaldatix.mobile.mywellbeing.R.styleable.WheelViewStyleable_enabled;
    /**
     * The fields from here to the end drop their styleable prefix: the brandWheel ones index
     * BrandWheelStyleable, the customToolbar ones index the customToolbar array, and the
     * textStyleable ones index TextStyleable.
     */
    public static final int brandWheelFillColor = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_brandWheelFillColor;
    public static final int brandWheelInnerPadding = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_brandWheelInnerPadding;
    public static final int brandWheelInnerTextStyle = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_brandWheelInnerTextStyle;
    public static final int brandWheelRingWidth = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_brandWheelRingWidth;
    public static final int brandWheelShadowColor = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_brandWheelShadowColor;
    public static final int brandWheelTextOffset = com.zaldatix.mobile.mywellbeing.R.styleable.BrandWheelStyleable_brandWheelTextOffset;
    /**
     * The lowercase name is kept as declared in the resources; this is the array passed to
     * obtainStyledAttributes for the four toolbar color attributes below.
     */
    public static final int[] customToolbar = com.zaldatix.mobile.mywellbeing.R.styleable.customToolbar;
    public static final int customToolbarBackgroundColor = com.zaldatix.mobile.mywellbeing.R.styleable.customToolbar_customToolbarBackgroundColor;
    public static final int customToolbarDefaultTitleColor = com.zaldatix.mobile.mywellbeing.R.styleable.customToolbar_customToolbarDefaultTitleColor;
    public static final int customToolbarIconColor = com.zaldatix.mobile.mywellbeing.R.styleable.customToolbar_customToolbarIconColor;
    public static final int customToolbarTitleColor = com.zaldatix.mobile.mywellbeing.R.styleable.customToolbar_customToolbarTitleColor;
    public static final int textStyleableAllCaps = com.zaldatix.mobile.mywellbeing.R.styleable.TextStyleable_textStyleableAllCaps;
    public static final int textStyleableColor = com.zaldatix.mobile.mywellbeing.R.styleable.TextStyleable_textStyleableColor;
    public static final int textStyleableFontFamily = com.zaldatix.mobile.mywellbeing.R.styleable.TextStyleable_textStyleableFontFamily;
    public static final int textStyleableSize = com.zaldatix.mobile.mywellbeing.R.styleable.TextStyleable_textStyleableSize;
}
