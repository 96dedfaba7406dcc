/*
 * Bar chart that highlights several bars at once, each with its own colour and its own marker.
 * init swaps in a HighlightBarRenderer, highlightWithColors hands the colours to that renderer and
 * stores the markers, and drawMarkers draws the marker at the same index as each highlight.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.ralnoto.tracker.legacy.utils.AppLog;

public class ComparisonChart extends BarChart {
     private IMarker[] markers;

     public ComparisonChart(@NonNull Context context, AttributeSet attrs) {
          super(context, attrs);
     }

     /**
      * All three arrays must have the same length because index i of each belongs together; for
      * example, two highlights need two colours and two markers.
      */
     public void highlightWithColors(@NonNull Highlight[] highlights,
                                     @NonNull @ColorInt int[] values,
                                     @NonNull IMarker[] markers) {
          if (highlights.length != values.length || highlights.length != markers.length) {
               throw new IllegalArgumentException("Highlights, highlightColors and markers count should be same");
          }
          getComparisonChartRenderer().setHighlightColors(values);
          highlightValues(highlights);
          this.markers = markers;
     }

     @NonNull
     private HighlightBarRenderer getComparisonChartRenderer() {
          // The cast holds because init replaces mRenderer with a HighlightBarRenderer.
          return (HighlightBarRenderer) mRenderer;
     }

     @Override
     protected void drawMarkers(@NonNull Canvas canvas) {
          // Nothing is drawn until highlightWithColors has stored markers and the chart has
          // highlighted values.
          if (markers == null || markers.length == 0 || !isDrawMarkersEnabled() || !valuesToHighlight()) {
               return;
          }
          // An exception inside the loop stops the remaining markers for this frame and is only
          // logged.
          try {
               for (int i = 0; i < mIndicesToHighlight.length; i++) {
                    Highlight highlight = mIndicesToHighlight[i];
                    BarData barData = (BarData) mData;
                    final IDataSet dataSetByIndex =
                            barData.getDataSetByIndex(highlight.getDataSetIndex());
                    Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
                    final int deltaIndex = dataSetByIndex.getEntryIndex(e);
                    // Skips entries the X animation has not reached yet: with 10 entries and phase
                    // 0.5, any entry index above 5 is not drawn.
                    if (e == null || (deltaIndex > dataSetByIndex.getEntryCount() * mAnimator.getPhaseX())) {
                         continue;
                    }
                    float[] pos = getMarkerPosition(highlight);


                    // check bounds
                    if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                         continue;
                    }

                    // Markers are paired with highlights by index, so their order must match the
                    // highlights passed in.
                    IMarker marker = markers[i];

                    // callbacks to update the content
                    marker.refreshContent(e, highlight);

                    // draw the marker
                    marker.draw(canvas, pos[0], pos[1]);
               }
          } catch (Exception e) {
               AppLog.logException(e);
          }
     }

     @Override
     protected void init() {
          // super.init() creates the default renderer first, and the next line replaces it.
          super.init();
          mRenderer = new HighlightBarRenderer(this, mAnimator, mViewPortHandler);
     }


}
