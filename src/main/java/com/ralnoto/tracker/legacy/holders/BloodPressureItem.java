/*
 * Blood pressure row with type code 2. Its value is the systolic reading, and its self link is the
 * decoded "self" path taken from the datum's links.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodPressureDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.net.links.LinkParser;
import app.resources.StringIds;

public class BloodPressureItem extends BloodPressureBaseItem {

    public BloodPressureItem(String date, BloodPressureDatum datum) {
        super(StringIds.bloodPressureTitle, 2, date, datum);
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
        // A null systolic reading becomes 0, so the row shows 0 instead of failing, and the int
        // widens to double.
        return SafeValues.intOrDefault(datum.getSystolic(), 0);
    }
}
