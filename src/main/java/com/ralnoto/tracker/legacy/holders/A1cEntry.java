/*
 * Builds the A1c row of a bloodwork table from a BloodworkDatum, taking its unit label from the
 * app's string resources and its value from the datum, adjusted with toAdjustedInt and then
 * rounded.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.resources.MainApplication;
import app.resources.StringIds;

import java.text.ParseException;

public class A1cEntry extends BloodworkItem {

  public A1cEntry(String label, BloodworkDatum datum) {
    super(StringIds.a1c, label, 14, datum);
  }

  @Override
  public String getUnitSystemLabel() {
    return MainApplication.getInstance().getString(StringIds.a1c_unit);
  }

  @Override
  public double getValue() {
    // A missing A1c reading becomes 0.0 before toAdjustedInt is applied.
    double value = UnitConverter.toAdjustedInt(SafeValues.doubleOrDefault(this.getDatum().getA1c(), 0.0D));

    // If roundToScale throws, the exception is logged and the adjusted but unrounded value is
    // returned.
    try {
      return UnitConverter.roundToScale(value, 0);
    } catch (ParseException e) {
      AppLog.logException(e);
      return value;
    }
  }
}
