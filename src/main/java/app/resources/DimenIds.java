/*
 * Collects dimension resource ids from the generated R class under the names that callers use,
 * with one constant per resource.
 */
package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class DimenIds {

    private DimenIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int agreement_padding_horizontal = com.zaldatix.mobile.mywellbeing.R.dimen.agreement_padding_horizontal;
    /**
     * The horizontal and vertical agreement paddings are two resources, so each axis can be tuned
     * alone.
     */
    public static final int agreement_padding_vertical = com.zaldatix.mobile.mywellbeing.R.dimen.agreement_padding_vertical;
    public static final int b = com.zaldatix.mobile.mywellbeing.R.dimen.b;
    /**
     * For offsets, getDimensionPixelOffset truncates the scaled value, while getDimensionPixelSize
     * rounds it and turns any nonzero size into at least one pixel. For example, a value of 0.4 px
     * after scaling gives 0 with the first call and 1 with the second.
     */
    public static final int bar_chart_offset_bottom = com.zaldatix.mobile.mywellbeing.R.dimen.bar_chart_offset_bottom;
    public static final int bar_chart_offset_right = com.zaldatix.mobile.mywellbeing.R.dimen.bar_chart_offset_right;
    public static final int bar_chart_offset_top = com.zaldatix.mobile.mywellbeing.R.dimen.bar_chart_offset_top;
    public static final int bulls_eye_crosshair_width = com.zaldatix.mobile.mywellbeing.R.dimen.bulls_eye_crosshair_width;
    public static final int bulls_eye_text_size = com.zaldatix.mobile.mywellbeing.R.dimen.bulls_eye_text_size;
    public static final int circleImageRadius = com.zaldatix.mobile.mywellbeing.R.dimen.circle_image_radius;
    /**
     * corner_radius, dimenCornerRadius, imageCornerRadius and the question and places icon radii
     * below read five different resources. Changing one radius leaves the others as they are.
     */
    public static final int corner_radius = com.zaldatix.mobile.mywellbeing.R.dimen.corner_radius;
    public static final int dashboard_item_spacing = com.zaldatix.mobile.mywellbeing.R.dimen.dashboard_item_spacing;
    public static final int dimenCornerRadius = com.zaldatix.mobile.mywellbeing.R.dimen.dimen_corner_radius;
    public static final int dimenImagePadding = com.zaldatix.mobile.mywellbeing.R.dimen.dimen_image_padding;
    public static final int horizontalMargin = com.zaldatix.mobile.mywellbeing.R.dimen.horizontal_margin;
    public static final int horizontalPadding = com.zaldatix.mobile.mywellbeing.R.dimen.horizontal_padding;
    public static final int imageCornerRadius = com.zaldatix.mobile.mywellbeing.R.dimen.image_corner_radius;
    public static final int leadingIconMargin = com.zaldatix.mobile.mywellbeing.R.dimen.leading_icon_margin;
    public static final int leadingIconVerticalPadding = com.zaldatix.mobile.mywellbeing.R.dimen.leading_icon_vertical_padding;
    public static final int markerVerticalMargin = com.zaldatix.mobile.mywellbeing.R.dimen.marker_vertical_margin;
    public static final int msk_rvs_ex_spacing = com.zaldatix.mobile.mywellbeing.R.dimen.msk_rvs_ex_spacing;
    public static final int navigationIconPadding = com.zaldatix.mobile.mywellbeing.R.dimen.navigation_icon_padding;
    public static final int navigationIconSize = com.zaldatix.mobile.mywellbeing.R.dimen.navigation_icon_size;
    public static final int placeholderBadgeSize = com.zaldatix.mobile.mywellbeing.R.dimen.placeholder_badge_size;
    public static final int question_image_corner_radius = com.zaldatix.mobile.mywellbeing.R.dimen.question_image_corner_radius;
    public static final int spinner_item_height = com.zaldatix.mobile.mywellbeing.R.dimen.spinner_item_height;
    public static final int ts_places_icon_corner_radius = com.zaldatix.mobile.mywellbeing.R.dimen.ts_places_icon_corner_radius;
    /**
     * Like every value here, this padding can differ by resource configuration, because the id
     * only names the resource and Resources picks the variant for the current device.
     */
    public static final int web_content_vertical_padding = com.zaldatix.mobile.mywellbeing.R.dimen.web_content_vertical_padding;
}
