/*
 * Renders one numbered objective as a heading and a progress line. The datum constructor delegates
 * to the inflating constructor, which finds both text views. It then sets the heading to "index.
 * text" and fills the summary from a string resource with the current and target values formatted
 * without decimals.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.ObjectiveDatum;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import java.text.ParseException;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ObjectiveView extends LinearLayout {

  private TextView headingView;
  private TextView summaryView;

  public ObjectiveView(@NonNull Context context, int index, ObjectiveDatum datum) {
    this(context, null, 0);
    showTitle(index, datum.getText());
    try {
      // A null current value is shown as zero, while the target is passed unchanged. If formatting
      // throws ParseException, the summary keeps its inflated text and the error is only logged.
      showValues((datum.getValue() == null) ? NumberUtils.DOUBLE_ZERO : datum.getValue(), datum.getTargetValue());
    } catch (ParseException e) {
      AppLog.logException(e);
    }
  }

  public ObjectiveView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, LayoutIds.view_objective, this);
    this.headingView = (TextView) findViewById(ViewIds.objective_heading);
    this.summaryView = (TextView) findViewById(ViewIds.objective_summary);
  }

  //
  // ObjectiveView implementation
  //

  public void showValues(Double value, Double targetValue) throws ParseException {
    // Both numbers are formatted with zero decimal places and substituted into the
    // objective_progress_format resource, the current value first and the target second.
    String s = SafeValues.getStringOrEmpty(
        getContext(), StringIds.objective_progress_format,
        UnitConverter.formatWithDecimals(value, 0),
        UnitConverter.formatWithDecimals(targetValue, 0));
    summaryView.setText(s);
  }

  public void showTitle(int index, String labelText) {
    // %s prints an int in decimal form, so index 3 with text "Run" gives "3. Run".
    String t = String.format("%s. %s", index, labelText);
    headingView.setText(t);
  }

}
