/*
 * Heart rate row with type code 1. Its value is the datum's resting rate, and its unit label is a
 * string resource fetched through the application instance.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.HeartrateDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;
import app.resources.MainApplication;
import app.resources.StringIds;

public class HeartRateItem extends BodyTableItem {

    private HeartrateDatum datum;

    public HeartRateItem(String date, HeartrateDatum datum) {
        super(StringIds.heartRateTitle, 1, date, datum.getTime());
        this.datum = datum;
    }

    @Override
    public String getSelfLink() {
        return LinkParser.findDecodedPath(datum.getLinks(), "self");
    }

    public HeartrateDatum getDatum() {
        return datum;
    }

    @Override
    public String getUnitSystemLabel() {
        return MainApplication.getInstance().getString(StringIds.heartRateUnit);
    }

    @Override
    public double getValue() {
        // A missing resting rate becomes 0, and the int widens to double for the table.
        return SafeValues.intOrDefault(datum.getResting(), 0);
    }
}
