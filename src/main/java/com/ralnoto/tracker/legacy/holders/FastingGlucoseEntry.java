/*
 * Presents the fasting glucose of a BloodworkDatum, converted with scaleMul18 when the settings
 * choose mg/dL and then rounded with roundToScale at scale 1.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.resources.MainApplication;
import app.resources.StringIds;

import java.text.ParseException;

public class FastingGlucoseEntry extends BloodworkItem {

  public FastingGlucoseEntry(String label, BloodworkDatum datum) {
    super(StringIds.fasting_glucose, label, 12, datum);
  }

  @Override
  public String getUnitSystemLabel() {
    return UnitConverter.getBloodUnitLabel();
  }

  @Override
  public double getValue() {
    // A missing reading becomes 0.0, so the row shows zero instead of failing.
    double value = SafeValues.doubleOrDefault(this.getDatum().getFbg(), 0.0D);
    if (MainApplication.getInstance().getSettings().isMgDl()) {
      value = UnitConverter.scaleMul18(value);
    }

    try {
      return UnitConverter.roundToScale(value, 1);
    } catch (ParseException e) {
      AppLog.logException(e);
      return value;
    }
  }
}
