/*
 * Presents the LDL value of a BloodworkDatum, reading a missing value as 0.0 and taking the blood
 * unit label from UnitConverter.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.resources.MainApplication;
import app.resources.StringIds;

public class LdlEntry extends BloodworkItem {

  public LdlEntry(String label, BloodworkDatum datum) {
    super(StringIds.ldl, label, 10, datum);
  }

  @Override
  public String getUnitSystemLabel() {
    return UnitConverter.getBloodUnitLabel();
  }

  @Override
  public double getValue() {
    double value = SafeValues.doubleOrDefault(this.getDatum().getLdl(), 0.0D);
    // scaleMul38B is applied only under the mg/dL setting; otherwise the stored value is returned
    // as it is, without rounding.
    return MainApplication.getInstance().getSettings().isMgDl() ? UnitConverter.scaleMul38B(value) : value;
  }

}
