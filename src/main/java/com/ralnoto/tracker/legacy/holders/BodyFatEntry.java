/*
 * Shows body fat as a percentage of total mass for one Weight record, with a percent sign as its
 * unit and the record's decoded "self" link.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.net.links.LinkParser;

import app.resources.StringIds;

public class BodyFatEntry extends WeightItemBase {

  public BodyFatEntry(String label, Weight weight) {
    super(StringIds.body_fat, 4, label, weight);
  }

  @Override
  public String getSelfLink() {
    return LinkParser.findDecodedPath(getWeight().getLinks(), "self");
  }

  @Override
  public String getUnitSystemLabel() {
    return UnitConverter.getPercentSymbol();
  }

  @Override
  public double getValue() {
    double totalWeight = SafeValues.doubleOrDefault(getWeight().getMass(), 0);
    double bodyFat = SafeValues.doubleOrDefault(getWeight().getFatMass(), 0.0D);
    // A zero total mass gives 0 rather than a division by zero. Otherwise 20 of fat over 80 in
    // total gives 20 * 100 / 80 = 25.
    return totalWeight != 0.0 ? bodyFat * 100 / totalWeight : 0.0D;
  }
}
