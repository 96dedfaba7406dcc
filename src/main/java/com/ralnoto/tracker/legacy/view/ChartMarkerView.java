/*
 * Shows a pop-up marker over a highlighted chart entry. The constructor inflates the given layout
 * and colours its value label. refreshContent writes the entry's Y value with digit grouping and
 * at most one decimal. getOffset places the marker centred horizontally above the touched point.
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

public class ChartMarkerView extends MarkerView {

  private TextView valueView;

  public ChartMarkerView(@NonNull Context context, int markerLayout, int textColor) {
    super(context, markerLayout);
    this.valueView = (TextView) findViewById(ViewIds.marker_value);
    this.valueView.setTextColor(textColor);
  }

  //
  // MarkerView implementation
  //


  @NonNull
  @Override
  public MPPointF getOffset() {
    // The negative offsets shift the marker left by half its width and up by its full height plus
    // 15 pixels, so it sits above the point rather than over it.
    return new MPPointF(getXOffset(), getYOffset());
  }

  public int getXOffset() {
    return -(getWidth() / 2);
  }

  public int getYOffset() {
    return -getHeight() - 15;
  }

  @Override
  public void refreshContent(@NonNull Entry entry, Highlight highlight) {
    // The float is passed as text because formatWithPattern takes a String. If that throws
    // ParseException, the label keeps its previous text, the error is only logged and the base
    // refresh still runs.
    String n = Float.toString(entry.getY());
    try {
      String nFormat = UnitConverter.formatWithPattern(n, 1, "###,###,##0.#");
      valueView.setText(nFormat);
    } catch (ParseException e) {
      AppLog.logException(e);
    }
    super.refreshContent(entry, highlight);
  }

  public void setValue(float number) {
    valueView.setText(String.valueOf(number));
  }
}
