/*
 * Bar chart renderer that draws each highlight in its own colour, taken from highlightColors at
 * the same position the highlight has in the array passed in. For each highlight it finds the
 * entry and works out the bar's vertical span. It then converts that span to pixels with the axis
 * transformer, records the draw position for markers and fills the rectangle.
 */
package com.ralnoto.tracker.legacy.view;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.ralnoto.tracker.legacy.utils.AppLog;

class HighlightBarRenderer extends BarChartRenderer
{
    private int[] highlightColors;

    HighlightBarRenderer(@NonNull BarDataProvider chart, @NonNull ChartAnimator animator, @NonNull ViewPortHandler viewPortHandler)
    {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Must hold at least as many colours as there will be highlights. A shorter array throws
     * inside drawHighlighted, which logs the exception and stops drawing the remaining highlights.
     */
    void setHighlightColors(@NonNull int[] colors)
    {
        highlightColors = colors;
    }

    @Override
    public void drawHighlighted(@NonNull Canvas c, @NonNull Highlight[] indices)
    {
        try
        {
            BarData barData = mChart.getBarData();

            for (int i = 0; i < indices.length; i++)
            {

                IBarDataSet set = barData.getDataSetByIndex(indices[i].getDataSetIndex());

                if (set == null || !set.isHighlightEnabled())
                {
                    continue;
                }

                BarEntry e = set.getEntryForXValue(indices[i].getX(), indices[i].getY());

                if (!isInBoundsX(e, set))
                {
                    continue;
                }

                Transformer trans = mChart.getTransformer(set.getAxisDependency());

                // setColor also replaces the paint's alpha, so the data set's highlight alpha has
                // to be applied after it.
                mHighlightPaint.setColor(highlightColors[i]);
                mHighlightPaint.setAlpha(set.getHighLightAlpha());

                boolean isStack = indices[i].getStackIndex() >= 0 && e.isStacked();

                final float y1;
                final float y2;

                if (isStack)
                {

                    // Full-bar highlighting spans from the positive stack total down to the
                    // negated negative total. Otherwise only the selected segment's range is used.
                    if (mChart.isHighlightFullBarEnabled())
                    {

                        y1 = e.getPositiveSum();
                        y2 = -e.getNegativeSum();
                    } else
                    {

                        Range range = e.getRanges()[indices[i].getStackIndex()];

                        y1 = range.from;
                        y2 = range.to;
                    }
                } else
                {
                    // A plain bar spans from its value down to the zero line.
                    y1 = e.getY();
                    y2 = 0f;
                }

                // Half the bar width on each side of x gives the full bar width.
                prepareBarHighlight(e.getX(), y1, y2, barData.getBarWidth() / 2f, trans);

                setHighlightDrawPos(indices[i], mBarRect);

                c.drawRect(mBarRect, mHighlightPaint);
            }
        } catch (Exception e)
        {
            AppLog.logException(e);
        }
    }
}
