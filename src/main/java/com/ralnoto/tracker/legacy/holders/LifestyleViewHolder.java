/*
 * Shows a lifestyle summary in six TextViews of a RecyclerView row: workouts, duration, distance,
 * energy, steps and ascent. The constructor looks up the views once. clearValues sets them all to
 * a dash, and bind fills them from a LifestyleHeaderData, formatting each measure through
 * DateUtils2 or MeasureFormat.
 */
package com.ralnoto.tracker.legacy.holders;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.model.LifestyleHeaderData;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;

import app.resources.StringIds;
import app.resources.ViewIds;

public class LifestyleViewHolder extends RecyclerView.ViewHolder {

  private TextView workoutsView;
  private TextView durationView;
  private TextView distanceView;
  private TextView energyView;
  private TextView stepsView;
  private TextView ascentView;


  public LifestyleViewHolder(View itemView) {
    super(itemView);
    workoutsView = (TextView) itemView.findViewById(ViewIds.lifestyle_workouts);
    durationView = (TextView) itemView.findViewById(ViewIds.lifestyle_duration);
    distanceView = (TextView) itemView.findViewById(ViewIds.lifestyle_distance);
    energyView = (TextView) itemView.findViewById(ViewIds.lifestyle_energy);
    stepsView = (TextView) itemView.findViewById(ViewIds.lifestyle_steps);
    ascentView = (TextView) itemView.findViewById(ViewIds.lifestyle_ascent);
  }

  /**
   * bind does not always reset every view, so calling this first keeps a recycled row from showing
   * stale text.
   */
  public void clearValues() {
    workoutsView.setText("-");
    durationView.setText("-");
    distanceView.setText("-");
    energyView.setText("-");
    stepsView.setText("-");
    ascentView.setText("-");
  }

  public void bind(LifestyleHeaderData result, Resources res) {
    // A null result leaves every view with its previous text.
    if (result == null) return;

    // Unlike the other fields, workouts is not set to "-" when absent, so its old text stays.
    if (result.getWorkouts() != null) {
      workoutsView.setText(String.valueOf(result.getWorkouts()));
    }

    // The duration goes through longValue() and integer division by 60, so 150 becomes 2 before it
    // is formatted with the duration_format string.
    if (result.hasDuration()) {
      // The summaries' seconds are passed as whole minutes, so any fraction is dropped before
      // formatting.
      durationView.setText(DateUtils2.formatHoursMinutes(result.getDuration().longValue() / 60, res.getString(StringIds.duration_format)));
    } else {
      durationView.setText("-");
    }

    if (result.hasDistance()) {
      String distanceStr = MeasureFormat.formatDistance(result.getDistance());
      distanceView.setText(distanceStr);
    } else {
      distanceView.setText("-");
    }

    if (result.hasEnergy()) {
      // The summaries' energy is in joules; formatEnergy shows it in kcal.
      energyView.setText(MeasureFormat.formatEnergy(result.getEnergy(), res));
    } else {
      energyView.setText("-");
    }

    // Steps and ascent follow the same pattern as the fields above: the has-check picks either
    // formatted text or a dash.
    if (result.hasSteps()) {
      stepsView.setText(MeasureFormat.formatLong(result.getSteps()));
    } else {
      stepsView.setText("-");
    }

    if (result.hasAscent()) {
      ascentView.setText(MeasureFormat.formatHeight(result.getAscent().doubleValue(), res));
    } else {
      ascentView.setText("-");
    }

  }
}
