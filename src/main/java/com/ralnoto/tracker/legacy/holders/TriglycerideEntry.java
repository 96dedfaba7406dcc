/*
 * Presents the triglyceride value of a BloodworkDatum, reading a missing value as 0.0 and taking
 * the blood unit label from UnitConverter.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.resources.MainApplication;
import app.resources.StringIds;

public class TriglycerideEntry extends BloodworkItem {

  public TriglycerideEntry(String label, BloodworkDatum datum) {
    super(StringIds.triglycerides, label, 11, datum);
  }

  @Override
  public String getUnitSystemLabel() {
    return UnitConverter.getBloodUnitLabel();
  }

  @Override
  public double getValue() {
    double value = SafeValues.doubleOrDefault(this.getDatum().getTgl(), 0.0D);
    // scaleMul88 is applied only under the mg/dL setting; otherwise the stored value is returned
    // as it is, without rounding.
    return MainApplication.getInstance().getSettings().isMgDl() ? UnitConverter.scaleMul88(value) : value;
  }

}
