/*
 * BMI row with type code 7, valued by the datum's BMI, where a null BMI is read as 0.0. It has an
 * empty unit label and reports false for deletion where the base reports true.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BMIDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;
import app.resources.StringIds;

public class BmiItem extends BodyTableItem {

    private BMIDatum datum;

    public BmiItem(String date, BMIDatum datum) {
        super(StringIds.bmiTitle, 7, date, datum.getTime());
        this.datum = datum;
    }

    @Override
    public String getSelfLink() {
        return LinkParser.findDecodedPath(datum.getLinks(), "self");
    }

    @Override
    public double getValue() {
        return SafeValues.doubleOrDefault(datum.getBmi(), 0.0);
    }

    @Override
    public String getUnitSystemLabel() {
        return "";
    }

    /**
     * Overrides the base default of true.
     */
    @Override
    public boolean isAllowsDelete() {
        return false;
    }

}
