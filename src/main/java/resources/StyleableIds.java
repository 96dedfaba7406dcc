/*
 * Holds styleable ids from the generated R.styleable class in two kinds. Each int[] lists a view's
 * or drawable's attributes and is passed to obtainStyledAttributes. Each int named Group_attr is
 * the index of that attribute in the TypedArray returned for its group. An index is only
 * meaningful with its own group's array, and the positions come from resource generation, so
 * callers use these names rather than literal numbers.
 */
package resources;

/**
 * Resource ids read by the code in and around resources, as aapt makes them.
 */
public final class StyleableIds {

    /**
     * Constants only; the class is never instantiated.
     */
    private StyleableIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int[] Divider = com.zaldatix.mobile.mywellbeing.R.styleable.Divider;
    /**
     * Index into the array returned by obtainStyledAttributes(attrs, Divider). For example,
     * typedArray.getColor(Divider_color, fallback) reads the divider colour, or returns the
     * fallback when the attribute is unset.
     */
    public static final int Divider_color = com.zaldatix.mobile.mywellbeing.R.styleable.Divider_color;
    /**
     * The ProgressView array; every ProgressView_ index below reads the TypedArray built from it,
     * not from another group's array.
     */
    public static final int[] ProgressView = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView;
    public static final int ProgressView_arcs = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_arcs;
    public static final int ProgressView_fill = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_fill;
    public static final int ProgressView_imageHeight = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_imageHeight;
    public static final int ProgressView_imagePaddingBottom = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_imagePaddingBottom;
    public static final int ProgressView_imagePaddingEnd = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_imagePaddingEnd;
    public static final int ProgressView_imagePaddingStart = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_imagePaddingStart;
    public static final int ProgressView_imagePaddingTop = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_imagePaddingTop;
    public static final int ProgressView_imageSrc = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_imageSrc;
    public static final int ProgressView_imageTint = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_imageTint;
    public static final int ProgressView_imageWidth = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_imageWidth;
    public static final int ProgressView_progress = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_progress;
    public static final int ProgressView_progressColor = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_progressColor;
    public static final int ProgressView_startAngle = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_startAngle;
    public static final int ProgressView_strokeWidth = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_strokeWidth;
    public static final int ProgressView_trackColor = com.zaldatix.mobile.mywellbeing.R.styleable.ProgressView_trackColor;
    /**
     * The TrackingItemView array; its four indexes below read the TypedArray built with it.
     */
    public static final int[] TrackingItemView = com.zaldatix.mobile.mywellbeing.R.styleable.TrackingItemView;
    public static final int TrackingItemView_headerText = com.zaldatix.mobile.mywellbeing.R.styleable.TrackingItemView_headerText;
    public static final int TrackingItemView_iconFontId = com.zaldatix.mobile.mywellbeing.R.styleable.TrackingItemView_iconFontId;
    public static final int TrackingItemView_trackedText = com.zaldatix.mobile.mywellbeing.R.styleable.TrackingItemView_trackedText;
    public static final int TrackingItemView_untrackedCount = com.zaldatix.mobile.mywellbeing.R.styleable.TrackingItemView_untrackedCount;
    /**
     * The WeekProgressDrawable array. Of its five indexes, the top-left and bottom-right
     * rounded-rect ones each have an inactive twin; the single rounded rect has none.
     */
    public static final int[] WeekProgressDrawable = com.zaldatix.mobile.mywellbeing.R.styleable.WeekProgressDrawable;
    public static final int WeekProgressDrawable_bottomRightRoundRect = com.zaldatix.mobile.mywellbeing.R.styleable.WeekProgressDrawable_bottomRightRoundRect;
    public static final int WeekProgressDrawable_bottomRightRoundRectInactive = com.zaldatix.mobile.mywellbeing.R.styleable.WeekProgressDrawable_bottomRightRoundRectInactive;
    public static final int WeekProgressDrawable_singleRoundRect = com.zaldatix.mobile.mywellbeing.R.styleable.WeekProgressDrawable_singleRoundRect;
    public static final int WeekProgressDrawable_topLeftRoundRect = com.zaldatix.mobile.mywellbeing.R.styleable.WeekProgressDrawable_topLeftRoundRect;
    public static final int WeekProgressDrawable_topLeftRoundRectInactive = com.zaldatix.mobile.mywellbeing.R.styleable.WeekProgressDrawable_topLeftRoundRectInactive;
}
