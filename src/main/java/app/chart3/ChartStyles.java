/*
 * Turns theme attributes into chart styling: each method resolves a style through
 * BrandingHelper.getAttrResourceId, reads attributes from it with obtainStyledAttributes, and
 * recycles the TypedArray before using the values. Bar themes end in the shared applyBarStyle,
 * line themes go straight to a LineDataSet, and the background methods color or fill the chart's
 * parent view. Unset color attributes fall back to a BrandingHelper color resource or to white.
 * The methods keep no state, so they can be called in any order, but a later call overwrites what
 * an earlier one set on the same data set.
 */
package app.chart3;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.ralnoto.tracker.legacy.common.BrandingHelper;

import app.resources.ResourceIds2;
import app.resources.StyleableRes2;

/**
 * Package-private, so only chart code in this package applies these styles; ChartDataBuilder calls
 * the bar and line themes while building data objects.
 */
class ChartStyles {

    /**
     * Styles the line, its circles and the filled area under it from the line chart style; all
     * three colors fall back to getToolbarColorRes(context) when the theme leaves them unset.
     */
    static void applyLineTheme(@NonNull Context context, @NonNull 
        LineDataSet lineDataSet) {

        // The wrapper only delegates getTheme to the given context, so attributes come from that
        // context's theme.
        ContextWrapper cw = new ContextWrapper(context);
        Resources.Theme theme = cw.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
            BrandingHelper.getAttrResourceId(context,
                ResourceIds2.lineChartStyle), StyleableRes2.lineStyles);

        // getResourceId returns the referenced color resource or the fallback resource id, and
        // ContextCompat.getColor resolves it to a packed ARGB int.
        @ColorInt int lineColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.lineColorAttr, BrandingHelper.getToolbarColorRes(context)));

        @ColorInt int circleColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.lineCircleColorAttr, BrandingHelper.getToolbarColorRes(context)));

        @ColorInt int fillColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.lineFillColorAttr, BrandingHelper.getToolbarColorRes(context)));

        // Fill alpha is on the 0 to 255 scale, so the default 65 draws the area under the line at
        // roughly a quarter opacity.
        int fillAlpha = typedArray.getInt(StyleableRes2.lineFillAlphaAttr, 65);
        typedArray.recycle();

        // The typed array read above is recycled before these setters run, as in the other
        // methods of this class.
        lineDataSet.setColor(lineColor);
        lineDataSet.setCircleColor(circleColor);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setFillAlpha(fillAlpha);
        lineDataSet.setFillColor(fillColor);
        lineDataSet.setDrawFilled(true);
    }

    /**
     * Colors the chart's parent rather than the chart; nothing happens until the chart has a
     * parent that is a ViewGroup, so call it after the chart is attached to its layout.
     */
    static void setChartBackgroundColor(Chart chart) {
        ViewParent viewParent = chart.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            Context context = chart.getContext();
            ContextWrapper cw = new ContextWrapper(context);
            Resources.Theme theme = cw.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(
                BrandingHelper.getAttrResourceId(context,
                    ResourceIds2.barChartStyle), StyleableRes2.barStyles);
            @ColorInt int chartBackgroundColor = ContextCompat.getColor(context,
                typedArray.getResourceId(StyleableRes2.barChartBackgroundColorAttr, android.R.color.white));
            typedArray.recycle();

            ((ViewGroup) viewParent).setBackgroundColor(chartBackgroundColor);
        }
    }

    /**
     * Same as setChartBackgroundColor but reads the stacked bar style, so stacked charts can use
     * their own background; defaults to white.
     */
    static void setChartBackgroundColorAlt(Chart chart) {
        ViewParent viewParent = chart.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            Context context = chart.getContext();
            ContextWrapper cw = new ContextWrapper(context);
            Resources.Theme theme = cw.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(
                BrandingHelper.getAttrResourceId(context,
                    ResourceIds2.barStackChartStyle), StyleableRes2.barStackStyles);
            @ColorInt int chartBackgroundColor = ContextCompat.getColor(context,
                typedArray.getResourceId(StyleableRes2.stackChartBackgroundColorAttr, android.R.color.white));
            typedArray.recycle();

            ((ViewGroup) viewParent).setBackgroundColor(chartBackgroundColor);
        }
    }

    /**
     * Reads the border bar style and prefers a themed drawable over a plain color; the color falls
     * back to getToolbarColorRes(context) rather than white.
     */
    static void setChartBackgroundDrawable(Chart chart) {
        ViewParent viewParent = chart.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            Context context = chart.getContext();
            ContextWrapper cw = new ContextWrapper(context);
            Resources.Theme theme = cw.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(
                BrandingHelper.getAttrResourceId(context,
                    ResourceIds2.barBorderChartStyle), StyleableRes2.barBorderStyles);
            @ColorInt int chartBackgroundColor = ContextCompat.getColor(context,
                typedArray.getResourceId(StyleableRes2.borderChartBackgroundColorAttr, BrandingHelper.getToolbarColorRes(context)));
            // getDrawable gives null when the attribute is unset, which selects the plain color
            // branch below.
            Drawable chartBackgroundDrawable = typedArray.getDrawable(StyleableRes2.borderChartBackgroundDrawableAttr);
            typedArray.recycle();

            // A themed drawable takes precedence over the background color
            if (chartBackgroundDrawable != null) {
                ViewCompat.setBackground((ViewGroup) viewParent, chartBackgroundDrawable);
            } else {
                ((ViewGroup) viewParent).setBackgroundColor(chartBackgroundColor);
            }
        }
    }

    /**
     * Highlight style counterpart of setChartBackgroundDrawable; here the fallback color is white.
     */
    static void setChartBackgroundDrawableAlt(Chart chart) {
        ViewParent viewParent = chart.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            Context context = chart.getContext();
            ContextWrapper cw = new ContextWrapper(context);
            Resources.Theme theme = cw.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(
                BrandingHelper.getAttrResourceId(context,
                    ResourceIds2.barHighlightChartStyle), StyleableRes2.barHighlightStyles);
            @ColorInt int chartBackgroundColor = ContextCompat.getColor(context,
                typedArray.getResourceId(StyleableRes2.highlightChartBackgroundColorAttr, android.R.color.white));
            Drawable chartBackgroundDrawable = typedArray.getDrawable(StyleableRes2.highlightChartBackgroundDrawableAttr);
            typedArray.recycle();

            if (chartBackgroundDrawable != null) {
                ViewCompat.setBackground((ViewGroup) viewParent, chartBackgroundDrawable);
            } else {
                ((ViewGroup) viewParent).setBackgroundColor(chartBackgroundColor);
            }
        }
    }

    /**
     * Common setter for all bar themes; value labels are switched off here, so any setDrawValues
     * call made on the set before this one is overwritten. The border arguments receive a resolved
     * color int and a width, and callers pass 0 and 0 for no border.
     */
    private static void applyBarStyle(@NonNull BarDataSet barDataSet, @ColorInt int highlightColor,
                                      int highlightAlpha, float barBorderWidth,
                                      int barBorderColorRes,
                                      @ColorInt int... colors) {
        // With one color every bar is painted the same; with several, the library cycles the
        // colors over the bars or stack segments in order.
        barDataSet.setColors(colors);
        barDataSet.setHighLightColor(highlightColor);
        barDataSet.setHighLightAlpha(highlightAlpha);
        barDataSet.setDrawValues(false);
        barDataSet.setBarBorderColor(barBorderColorRes);
        barDataSet.setBarBorderWidth(barBorderWidth);
    }

    /**
     * Plain bar theme used for fixed integer charts: no border, bar color falls back to
     * getFooterColorRes(context) and highlight color to getToolbarDarkColorRes(context).
     */
    static void applyBarThemeStyle(@NonNull Context context, @NonNull BarDataSet barDataSet) {

        ContextWrapper cw = new ContextWrapper(context);
        Resources.Theme theme = cw.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
            BrandingHelper.getAttrResourceId(context,
                ResourceIds2.barChartStyle), StyleableRes2.barStyles);

        @ColorInt int barColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.barColorAttr, BrandingHelper.getFooterColorRes(context)));

        @ColorInt int barHighlightColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.barHighlightColorAttr, BrandingHelper.getToolbarDarkColorRes(context)));

        // 255 is fully opaque, so a highlighted bar is covered by the highlight color unless the
        // theme lowers it.
        int barHighlightAlpha = typedArray.getInt(StyleableRes2.barHighlightAlphaAttr, 255);
        typedArray.recycle();

        applyBarStyle(barDataSet, barHighlightColor, barHighlightAlpha, 0, 0, barColor);
    }

    /**
     * Used by ChartDataBuilder when a bottom line is requested: like the highlight theme but read
     * from the border style.
     */
    static void applyBarBorderTheme(@NonNull Context context, @NonNull BarDataSet barDataSet) {
        ContextWrapper cw = new ContextWrapper(context);
        Resources.Theme theme = cw.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
            BrandingHelper.getAttrResourceId(context,
                ResourceIds2.barBorderChartStyle), StyleableRes2.barBorderStyles);

        @ColorInt int barColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.borderBarColorAttr, BrandingHelper.getToolbarColorRes(context)));

        @ColorInt int barHighlightColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.borderBarHighlightColorAttr, BrandingHelper.getToolbarDarkColorRes(context)));

        int barHighlightAlpha = typedArray.getInt(StyleableRes2.borderBarHighlightAlphaAttr, 255);

        @ColorInt int strokeColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.borderBarBorderColorAttr, BrandingHelper.getToolbarColorRes(context)));
        // Border width defaults to 0, so no border is drawn unless the theme sets a width, even
        // though a border color is always resolved.
        float strokeSize = typedArray.getFloat(StyleableRes2.borderBarBorderWidthAttr, 0.0f);

        typedArray.recycle();

        applyBarStyle(barDataSet, barHighlightColor, barHighlightAlpha, strokeSize, strokeColor,
            barColor);
    }

    /**
     * Default bar theme for ChartDataBuilder when neither stacks nor a bottom line are requested;
     * same attribute set as the border theme, read from the highlight style.
     */
    static void applyBarHighlightTheme(@NonNull Context context, @NonNull BarDataSet barDataSet) {
        ContextWrapper cw = new ContextWrapper(context);
        Resources.Theme theme = cw.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
            BrandingHelper.getAttrResourceId(context,
                ResourceIds2.barHighlightChartStyle), StyleableRes2.barHighlightStyles);

        @ColorInt int barColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.highlightBarColorAttr, BrandingHelper.getFooterColorRes(context)));

        @ColorInt int barHighlightColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.highlightBarHighlightColorAttr, BrandingHelper.getToolbarDarkColorRes(context)));

        int barHighlightAlpha = typedArray.getInt(StyleableRes2.highlightBarHighlightAlphaAttr, 255);

        @ColorInt int strokeColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.highlightBarBorderColorAttr, BrandingHelper.getToolbarColorRes(context)));
        float strokeSize = typedArray.getFloat(StyleableRes2.highlightBarBorderWidthAttr, 0.0f);

        typedArray.recycle();

        applyBarStyle(barDataSet, barHighlightColor, barHighlightAlpha, strokeSize, strokeColor,
            barColor);

    }

    /**
     * Applied by createBarData after stack labels are set; it supplies two colors for the two
     * stack segments instead of a border.
     */
    static void applyBarStackTheme(@NonNull Context context, @NonNull BarDataSet barDataSet) {
        ContextWrapper cw = new ContextWrapper(context);
        Resources.Theme theme = cw.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
            BrandingHelper.getAttrResourceId(context,
                ResourceIds2.barStackChartStyle), StyleableRes2.barStackStyles);

        @ColorInt int barColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.stackBarColorAttr, BrandingHelper.getFooterColorRes(context)));

        @ColorInt int barHighlightColor = ContextCompat.getColor(context,
            typedArray.getResourceId(StyleableRes2.stackBarHighlightColorAttr, BrandingHelper.getToolbarDarkColorRes(context)));
        // Unlike the other bar themes the alpha defaults to 0, so touching a stacked bar shows no
        // visible highlight unless the theme sets one.
        int barHighlightAlpha = typedArray.getInt(StyleableRes2.stackBarHighlightAlphaAttr, 0);

        typedArray.recycle();

        // Colors cycle over segments, so with two value stacks such as {awake, asleep} from
        // toSleepPoints the first segment takes barHighlightColor and the second takes barColor,
        // bar after bar.
        applyBarStyle(barDataSet, barHighlightColor, barHighlightAlpha, 0, 0, new int[]{barHighlightColor, barColor});


    }

}
