/*
 * Puts highlight markers on MPAndroidChart bar charts. Each public method picks an entry of the
 * first data set, highlights it at that entry's x and y, and installs a marker view that draws the
 * value label. Most methods target the last entry, highlightAt takes an index, and showComparison
 * highlights two bars at once with their own colors and markers. Every path that gets past its
 * early return enables highlighting on the data the chart currently holds, so the chart must
 * already have data set. Markers appear only after setDrawMarkers(true) and setMarker have both
 * been called.
 */
package app.chart3;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.holders.ScoreDistribution;
import com.ralnoto.tracker.legacy.view.BarValueMarkerView;
import com.ralnoto.tracker.legacy.view.ComparisonChart;
import com.ralnoto.tracker.legacy.view.ValueMarkerView;

import app.resources.AppConfig;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.TimePeriod;

public class ChartHighlighter
{

    /**
     * Index of the last entry based on the BarData's total entry count. Empty data gives -1, which
     * is why callers return early on a count of zero before using it.
     */
    private static int lastEntryIndex(@NonNull BarData data)
    {
        return data.getEntryCount() - 1;
    }

    /**
     * Highlights the last bar of the first data set. An empty first data set returns before the
     * chart is touched; unlike the other methods there is no null check.
     */
    public static void highlightLast(BarChart barChart, BarData barData, @LayoutRes int layout)
    {
        IBarDataSet barDataSet = (IBarDataSet) barData.getDataSetByIndex(0);
        if (barDataSet.getEntryCount() == 0)
        {
            return;
        }
        // The last entry's x and y, with data-set index 0 in the Highlight pointing at the first
        // data set.
        float x = barDataSet.getEntryForIndex(barDataSet.getEntryCount() - 1).getX();
        float y = barDataSet.getEntryForIndex(barDataSet.getEntryCount() - 1).getY();
        Highlight highlight = new Highlight(x, y, 0);
        barChart.highlightValue(highlight);

        ValueMarkerView marker = new ValueMarkerView(barChart.getContext(), layout);
        ((BarData) barChart.getData()).setHighlightEnabled(true);
        barChart.setDrawMarkers(true);
        barChart.setMarker(marker);
    }

    /**
     * Highlights the entry at the given index of the first data set. The index is not
     * range-checked here, so it must lie within that set's entries.
     */
    public static void highlightAt(BarChart barChart, BarData barData, int index, @LayoutRes int layout)
    {
        if (barData == null || barData.getEntryCount() == 0)
        {
            return;
        }

        ((BarData) barChart.getData()).setHighlightEnabled(true);
        IBarDataSet barDataSet = (IBarDataSet) barData.getDataSetByIndex(0);
        float x = barDataSet.getEntryForIndex(index).getX();
        float y = barDataSet.getEntryForIndex(index).getY();
        Highlight highlight = new Highlight(x, y, 0);
        ValueMarkerView marker = new ValueMarkerView(barChart.getContext(), layout);
        barChart.highlightValue(highlight);
        barChart.setDrawMarkers(true);
        barChart.setMarker(marker);
    }

    /**
     * Highlights the last entry and, when valueLabels is non-null, labels the marker with its
     * stacked values. Only whether the array is null matters; its contents are never read.
     */
    public static void highlightWithLabel(BarChart barChart,
                                          BarData barData,
                                          String[] valueLabels,
                                          int valuesPerGraph,
                                          @LayoutRes int layout)
    {
        if (barData == null || barData.getEntryCount() == 0)
        {
            return;
        }

        int lastIndex = lastEntryIndex(barData);
        IBarDataSet barDataSet = (IBarDataSet) barData.getDataSetByIndex(0);
        float x = barDataSet.getEntryForIndex(lastIndex).getX();
        float y = barDataSet.getEntryForIndex(lastIndex).getY();

        ValueMarkerView marker;
        // A valuesPerGraph equal to a month's or a year's day count gets a marker built with the
        // extra 0.75f argument; any other count uses the default constructor.
        if (valuesPerGraph == TimePeriod.MONTH.getPeriodDays() || valuesPerGraph == TimePeriod.YEAR.getPeriodDays())
        {
            marker = new ValueMarkerView(barChart.getContext(), layout, 0.75f);
        }
        else
        {
            marker = new ValueMarkerView(barChart.getContext(), layout);
        }

        // A last bar of height zero gets no highlight, but the marker is still installed below.
        if (y != 0)
        {
            barChart.highlightValue(new Highlight(x, y, 0));
        }

        ((BarData) barChart.getData()).setHighlightEnabled(true);
        barChart.setDrawMarkers(true);
        barChart.setMarker(marker);

        if (valueLabels != null)
        {
            // getYVals holds the stack segments of a stacked entry, and only an entry with exactly
            // two segments gets a label.
            final float[] yVals = barData.getDataSetByIndex(0).getEntryForIndex(lastIndex).getYVals();
            if (yVals.length == 2)
            {
                // The label is the rounded total, a slash, then the rounded first segment: yVals
                // [3.4, 6.8] gives round(10.2)=10 and round(3.4)=3, so "10/3".
                marker.setValue(Math.round(yVals[1] + yVals[0]) + "/" + Math.round(yVals[0]));
            }

            // too many data. move the marker to the left a bit
            if (barData.getEntryCount() > 60)
            {
                marker.setOffset(0.7f);
            }
        }
    }

    /**
     * Highlights two bars: the 50-wide bucket holding the user's score and the bucket holding the
     * mean. The first data set needs an entry at both bucket indexes. The average marker is given
     * scoreMarker::setAverageRectF so it can hand a rectangle to the score marker.
     */
    private static void highlightComparison(ComparisonChart barChart, ScoreDistribution distribution, BarData barData, @LayoutRes int layout)
    {
        ((BarData) barChart.getData()).setHighlightEnabled(true);

        // getScale is rounded to give the user's score; for example, 612.6 becomes 613, which
        // falls in bucket 12.
        final int score = Math.round(distribution.getScale());
        final int indexScore = indexForValue(score, 50);

        BarValueMarkerView scoreMarker = new BarValueMarkerView(barChart.getContext(), layout, BarValueMarkerView.MarkerType.USER, barChart);
        IBarDataSet barDataSet = (IBarDataSet) barData.getDataSetByIndex(0);
        float x = barDataSet.getEntryForIndex(indexScore).getX();
        float y = barDataSet.getEntryForIndex(indexScore).getY();
        Highlight highlight = new Highlight(x, y, 0);
        scoreMarker.setScore(score);


        int mean = (int) Math.round(distribution.getMean());
        final int indexMean = indexForValue(mean, 50);
        BarValueMarkerView averageMarker = new BarValueMarkerView(barChart.getContext(), layout, BarValueMarkerView.MarkerType.AVERAGE, barChart, scoreMarker::setAverageRectF);
        averageMarker.setScore(mean);
        x = barDataSet.getEntryForIndex(indexMean).getX();
        y = barDataSet.getEntryForIndex(indexMean).getY();
        Highlight averageHighlight = new Highlight(x, y, 0);

        Context context = barChart.getContext();
        @ColorInt final int userColor;
        // With the setting on, the color follows the ScoreRange band of the score, so 613 falls in
        // VERY_GOOD (610..679); otherwise a single branded attribute color is used.
        if (AppConfig.isSettingD02())
        {
            final int colorRes = ScoreRange.colorFor(score);
            userColor = colorRes == Color.BLACK ? Color.BLACK : ContextCompat.getColor(context, colorRes);
        }
        else
        {
            userColor = BrandingHelper.getColorForAttr(context, ResourceIds2.CreditScoreProgressColor);
        }
        final int averageColor = BrandingHelper.getColorForAttr(context, ResourceIds2.graphAverageColor);
        // Highlights, colors and markers are passed as parallel arrays in the same order, with the
        // user's bar first and the average second.
        barChart.highlightWithColors(new Highlight[]{highlight, averageHighlight},
                               new int[]{userColor, averageColor},
                               new IMarker[]{scoreMarker, averageMarker});
    }

    /**
     * Runs the comparison highlight with the fixed comparison_marker layout.
     */
    public static void showComparison(ComparisonChart comparisonChart, ScoreDistribution scoreDistribution, BarData barData)
    {
        highlightComparison(comparisonChart, scoreDistribution, barData, LayoutIds.comparison_marker);
    }

    /**
     * Highlights the last entry and labels its marker with the first stack segment's share of the
     * total, as a whole percentage.
     */
    public static void highlightPercent(BarChart barChart, BarData barData, @LayoutRes int layout)
    {
        if (barData == null || barData.getEntryCount() == 0)
        {
            return;
        }

        int lastIndex = lastEntryIndex(barData);
        ValueMarkerView marker = new ValueMarkerView(barChart.getContext(), layout);

        // An entry without exactly two segments leaves the marker value unset.
        final float[] yVals = barData.getDataSetByIndex(0).getEntryForIndex(lastIndex).getYVals();
        if (yVals.length == 2)
        {
            float yVals0 = yVals[0];
            float yVals1 = yVals[1];
            float total = yVals1 + yVals0;
            // Only a positive total and a positive first segment produce a number; [1, 3] gives
            // round(1/4*100) = 25, shown as "25%". Any other pair, such as [0, 5], gives an empty
            // label.
            if (total > 0 && yVals0 > 0)
            {
                marker.setValue(Math.round(yVals[0] / total * 100) + "%");
            }
            else
            {
                marker.setValue("");
            }
        }

        // too many data. move the marker to the left a bit
        if (barData.getEntryCount() > 60)
        {
            marker.setOffset(0.7f);
        }

        IBarDataSet barDataSet = (IBarDataSet) barData.getDataSetByIndex(0);
        float x = barDataSet.getEntryForIndex(lastIndex).getX();
        float y = barDataSet.getEntryForIndex(lastIndex).getY();
        if (y != 0)
        {
            barChart.highlightValue(new Highlight(x, y, 0));
        }

        ((BarData) barChart.getData()).setHighlightEnabled(true);
        barChart.setDrawMarkers(true);
        barChart.setMarker(marker);
    }

    /**
     * Maps a value to its bucket of width rangeInterval: counter climbs until
     * counter*rangeInterval is no longer below value, and counter-1 is returned. With 50, the
     * value 725 stops at 15 (750) and returns 14, and 700 stops at 14 and returns 13. Any value up
     * to 50, including 0 or a negative, returns 0.
     */
    private static int indexForValue(int value, int rangeInterval)
    {
        int counter = 0;
        while (++counter * rangeInterval < value);
        return counter - 1;
    }

    /**
     * Score bands with their color resources. The bands are checked in declaration order and cover
     * 1..1000 without gaps, so 549 is FAIR and 550 is GOOD.
     */
    private enum ScoreRange
    {
        LOW(ColorIds.score_low, 1, 479),
        FAIR(ColorIds.score_fair, 480, 549),
        GOOD(ColorIds.score_good, 550, 609),
        VERY_GOOD(ColorIds.score_very_good, 610, 679),
        EXCELLENT(ColorIds.score_excellent, 680, 1000);


        private int colorRes;
        private int minScore;
        private int maxScore;

        ScoreRange(int colorRes, int minScore, int maxScore)
        {
            this.colorRes = colorRes;
            this.minScore = minScore;
            this.maxScore = maxScore;
        }

        /**
         * Returns the color resource of the first band whose inclusive bounds contain the score.
         */
        public static int colorFor(int score)
        {
            for (ScoreRange scoreRange : ScoreRange.values())
            {
                if ((score >= scoreRange.minScore) && (score <= scoreRange.maxScore))
                {
                    return scoreRange.colorRes;
                }
            }
            // A score outside 1..1000 returns Color.BLACK. That is a color int, not a resource id,
            // so the caller uses it directly instead of looking it up.
            return Color.BLACK;
        }
    }
}
