/*
 * Chart marker that sits on a highlighted bar in one of two styles. USER is coloured by score band
 * and drawn above the bar; AVERAGE uses a fixed feature colour and is pushed down by the bar's
 * height. The constructor applies branding colours, label text and divider visibility for the
 * chosen type. refreshContent looks up the highlighted bar's pixel bounds from the chart, and
 * getOffset positions the marker from those bounds. An AVERAGE marker hands its bounds to a
 * BoundsListener on each refresh, and setAverageRectF gives a USER marker such bounds so it can
 * stretch its divider to match.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.ralnoto.tracker.legacy.common.BrandingHelper;

import app.resources.ArrayIds;
import tracker.AttrIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class BarValueMarkerView extends MarkerView
{
    /**
     * Score band limits from resources. setScore compares against the first four in ascending
     * order with <=, so the array needs at least four entries.
     */
    private int[] thresholdColors;

    /**
     * Pixel rectangle of the bar currently highlighted. It is set in refreshContent and read by
     * getYOffset, so offsets are only valid after a refresh.
     */
    private RectF bounds;

    /**
     * Bounds of the average bar, given through setAverageRectF. While this is null, a USER marker
     * leaves its divider height as the layout set it.
     */
    private RectF averageBounds;
    private TextView valueText = findViewById(ViewIds.markerScore);

    private BoundsListener boundsListener;

    /**
     * Gap in pixels added to the user divider's height on top of the difference between the two
     * bars.
     */
    private int verticalMargin;
    private MarkerType type;

    private BarChart chart;

    private CardView card;
    private DividerView userDivider;
    private DividerView averageDivider;

    /**
     * Read once from a branding attribute that defaults to false. When true, dividers take the
     * card colour: the feature colour for AVERAGE and the score band colour for USER.
     */
    private boolean dividerTintEnabled;

    public BarValueMarkerView(@NonNull Context context, int layoutResource, MarkerType type, BarChart chart)
    {
        super(context, layoutResource);

        this.chart = chart;

        verticalMargin = context.getResources().getDimensionPixelOffset(DimenIds.markerVerticalMargin);
        this.type = type;

        card = findViewById(ViewIds.markerCard);
        userDivider = findViewById(ViewIds.markerUserDivider);
        averageDivider = findViewById(ViewIds.markerAverageDivider);

        TextView label = findViewById(ViewIds.markerLabel);
        FenveriaImageView image = findViewById(ViewIds.markerImage);

        // The image is shown only when the theme supplies a drawable; otherwise its visibility
        // stays as inflated.
        Drawable drawable = BrandingHelper.getAttrDrawable(context, AttrIds.markerImageDrawable);
        if (drawable != null)
        {
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable(drawable);
        }

        // When the theme leaves these attributes unset, image tint defaults to on and divider tint
        // to off.
        boolean imageTintEnabled = BrandingHelper.getBooleanAttr(context, AttrIds.markerImageTintEnabled, true);
        dividerTintEnabled = BrandingHelper.getBooleanAttr(context, AttrIds.markerDividerTintEnabled, false);

        switch (this.type)
        {
            case USER:
                card.setCardBackgroundColor(BrandingHelper.getToolbarColor(context));
                if (imageTintEnabled)
                {
                    image.setDefaultImageTint(BrandingHelper.getColorForAttr(context, AttrIds.markerUserTextColor));
                }
                label.setText(StringIds.markerUserLabel);
                label.setTextColor(BrandingHelper.getColorForAttr(context, AttrIds.markerUserTextColor));
                valueText.setTextColor(BrandingHelper.getColorForAttr(context, AttrIds.markerUserTextColor));
                userDivider.setVisibility(View.VISIBLE);
                break;
            // AVERAGE colours are final here, because setScore returns before recolouring this
            // type.
            case AVERAGE:
                int featureColor = BrandingHelper.getColorForAttr(context, AttrIds.markerAverageColor);
                card.setCardBackgroundColor(featureColor);
                label.setText(StringIds.markerAverageLabel);
                image.setBackgroundColor(featureColor);
                if (imageTintEnabled)
                {
                    image.setDefaultImageTint(BrandingHelper.getColorForAttr(context, AttrIds.markerAverageTextColor));
                }
                label.setTextColor(BrandingHelper.getColorForAttr(context, AttrIds.markerAverageTextColor));
                valueText.setTextColor(BrandingHelper.getColorForAttr(context, AttrIds.markerAverageTextColor));

                if (dividerTintEnabled)
                {
                    averageDivider.setColor(featureColor);
                }

                averageDivider.setVisibility(View.VISIBLE);
                break;
        }

        thresholdColors = context.getResources().getIntArray(ArrayIds.scoreThresholds);
    }

    /**
     * AVERAGE markers need this constructor, since refreshContent calls the listener for them
     * without a null check.
     */
    public BarValueMarkerView(@NonNull Context context, int layoutResource, MarkerType type, BarChart chart, BoundsListener listener)
    {
        this(context, layoutResource, type, chart);
        boundsListener = listener;
    }

    private void setViewHeight(View v, int height)
    {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = height;
        v.setLayoutParams(params);
    }

    @NonNull
    @Override
    public MPPointF getOffset()
    {
        return new MPPointF(getXOffset(), getYOffset());
    }

    /**
     * Negative half the width centres the marker on the bar's x position; for example, a 120 px
     * marker shifts 60 px left.
     */
    public int getXOffset()
    {
        return -(getWidth() / 2);
    }

    public int getYOffset()
    {
        switch (type)
        {
            case USER:
                if (averageBounds != null)
                {
                    // The divider length is the margin plus the difference between the two bars'
                    // heights, floored at 0. An average bar of 200 px, a user bar of 150 px and a
                    // 16 px margin give 66 px; a user bar of 250 px gives -34, so 0. This runs
                    // each time the offset is asked for and changes layout params as a side
                    // effect.
                    int height = (int) (averageBounds.height() - bounds.height());
                    setViewHeight(userDivider, Math.max(0, verticalMargin + height));
                }
                // Raises the marker by its full height so it sits above the bar top.
                return -getHeight();
            case AVERAGE:
            // AVERAGE, and any other type, moves down by the bar's height in pixels.
            default:
                return (int) bounds.height();
        }
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight)
    {
        // The cast means this marker must only be used on bar entries. The bounds come from the
        // chart in pixel coordinates.
        bounds = chart.getBarBounds((BarEntry) entry);

        if (type == MarkerType.AVERAGE)
        {
            boundsListener.onBoundsChanged(bounds);
        }

        super.refreshContent(entry, highlight);
    }

    public void setAverageRectF(RectF averageRectF)
    {
        averageBounds = averageRectF;
    }

    public void setScore(int score)
    {
        String text = Integer.toString(score);
        valueText.setText(text);

        // Average markers show the number only, and their colours stay as the constructor set
        // them.
        if (type == MarkerType.AVERAGE)
        {
            return;
        }


        int color;

        // Each band is inclusive at its top. With thresholds 20, 40, 60 and 80, a score of 40 is
        // low, 41 is medium and 81 is very high.
        if (score <= thresholdColors[0])
        {
            color = ContextCompat.getColor(chart.getContext(), ColorIds.scoreVeryLow);
        } else if (score <= thresholdColors[1])
        {
            color = ContextCompat.getColor(chart.getContext(), ColorIds.scoreLow);
        } else if (score <= thresholdColors[2])
        {
            color = ContextCompat.getColor(chart.getContext(), ColorIds.scoreMedium);
        } else if (score <= thresholdColors[3])
        {
            color = ContextCompat.getColor(chart.getContext(), ColorIds.scoreHigh);
        } else
        {
            color = ContextCompat.getColor(chart.getContext(), ColorIds.scoreVeryHigh);
        }

        card.setCardBackgroundColor(color);

        if (dividerTintEnabled)
        {
            userDivider.setColor(color);
        }
    }

    public enum MarkerType
    {
        USER,
        AVERAGE
    }

    public interface BoundsListener
    {
        void onBoundsChanged(RectF bounds);
    }
}
