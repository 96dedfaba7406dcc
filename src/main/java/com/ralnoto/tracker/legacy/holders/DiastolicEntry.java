/*
 * Presents the diastolic reading of one BloodPressureDatum as a table item, with the datum's
 * decoded "self" link and a unit label from UnitConverter.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodPressureDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.net.links.LinkParser;

import app.resources.StringIds;

public class DiastolicEntry extends BloodPressureBaseItem {

  public DiastolicEntry(String label, BloodPressureDatum datum) {
    super(StringIds.diastolic, 3, label, datum);
  }

  @Override
  public String getSelfLink() {
    return LinkParser.findDecodedPath(datum.getLinks(), "self");
  }

  @Override
  public String getUnitSystemLabel() {
    return UnitConverter.getDistanceLabel();
  }

  @Override
  public double getValue() {
    // A missing diastolic value becomes 0, and the integer is widened to double.
    return SafeValues.intOrDefault(datum.getDiastolic(), 0);
  }

}
