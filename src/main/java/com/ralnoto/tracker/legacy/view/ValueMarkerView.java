/*
 * Chart marker that shows the highlighted entry's Y value as text, or a fixed string once setValue
 * has been called. It is placed above the point and shifted left by a share of its width.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import java.text.ParseException;

import app.resources.ViewIds;

public class ValueMarkerView extends MarkerView
{
    /**
     * Share of the width to move left. 0.5 centres the marker on the point, 0 puts its left edge
     * there and 1 its right edge; a 120 px marker at 0.25 moves 30 px.
     */
    private float offsetRatio = 0.5f;

    private TextView valueText = findViewById(ViewIds.markerValue);

    /**
     * Becomes true on setValue and never reverts, so later refreshes keep the given text.
     */
    private boolean customText = false;

    public ValueMarkerView(@NonNull Context context, int layoutResource)
    {
        super(context, layoutResource);
    }

    public ValueMarkerView(@NonNull Context context, int layoutResource, float offsetRatio)
    {
        this(context, layoutResource);
        this.offsetRatio = offsetRatio;
    }

    @NonNull
    @Override
    public MPPointF getOffset()
    {
        // The chart places the marker using this offset, which applies offsetRatio through
        // getXOffset.
        return new MPPointF(getXOffset(), getYOffset());
    }

    // shift the marker left by the configured share of its width
    public int getXOffset()
    {
        return -(int) (getWidth() * offsetRatio);
    }

    // place the marker above the entry
    public int getYOffset()
    {
        return -getHeight();
    }

    @Override
    public void refreshContent(@NonNull Entry e, Highlight highlight)
    {
        if (!customText)
        {
            try
            {
                // The pattern adds grouping and keeps at most one decimal place. On a
                // ParseException the previous text stays.
                String formatted = UnitConverter.formatWithPattern(Float.toString(e.getY()), 1, "###,###,##0.#");

                valueText.setText(formatted);
            } catch (ParseException ex)
            {
                AppLog.logException(ex);
            }
        }
        super.refreshContent(e, highlight);
    }

    public void setOffset(float offsetRatio)
    {
        this.offsetRatio = offsetRatio;
    }

    public void setValue(String value)
    {
        customText = true;
        valueText.setText(value);
    }
}
