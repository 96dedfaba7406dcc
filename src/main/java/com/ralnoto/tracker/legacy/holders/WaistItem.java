/*
 * Waist row with type code 5. Its value is the stored waist figure converted by the user's unit
 * setting, and its self link comes from the datum's links.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BodyDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.net.links.LinkParser;
import app.resources.MainApplication;
import app.resources.StringIds;

public class WaistItem extends BodyTableItem {

    private BodyDatum datum;

    public WaistItem(String date, BodyDatum datum) {
        super(StringIds.waistTitle, 5, date, datum.getTime());
        this.datum = datum;
    }

    @Override
    public String getSelfLink() {
        return LinkParser.findDecodedPath(datum.getLinks(), "self");
    }

    public BodyDatum getDatum() {
        return datum;
    }

    @Override
    public String getUnitSystemLabel() {
        return UnitConverter.getDistanceUnitLabel();
    }

    @Override
    public double getValue() {
        // A null waist becomes 0.0 before conversion.
        double raw = SafeValues.doubleOrDefault(datum.getWaist(), 0.0);
        boolean isImperial = MainApplication.getInstance().getSettings().isImperial();
        // The figure goes through toInchesFromMeters for imperial settings and through
        // toCentimeters otherwise.
        return isImperial ? UnitConverter.toInchesFromMeters(raw) : UnitConverter.toCentimeters(raw);
    }

}
