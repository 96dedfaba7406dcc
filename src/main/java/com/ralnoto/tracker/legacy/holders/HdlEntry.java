/*
 * Presents the HDL value of a BloodworkDatum, reading a missing value as 0.0 and taking the blood
 * unit label from UnitConverter.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.resources.MainApplication;
import app.resources.StringIds;

public class HdlEntry extends BloodworkItem {

  public HdlEntry(String label, BloodworkDatum datum) {
    super(StringIds.hdl, label, 9, datum);
  }

  @Override
  public String getUnitSystemLabel() {
    return UnitConverter.getBloodUnitLabel();
  }

  @Override
  public double getValue() {
    double value = SafeValues.doubleOrDefault(this.getDatum().getHdl(), 0.0D);
    // scaleMul38Alt is applied only under the mg/dL setting; otherwise the stored value is
    // returned as it is, without rounding.
    return MainApplication.getInstance().getSettings().isMgDl() ? UnitConverter.scaleMul38Alt(value) : value;
  }

}
