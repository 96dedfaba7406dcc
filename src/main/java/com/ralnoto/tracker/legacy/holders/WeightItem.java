/*
 * Weight row with type code 6, valued by the weight's mass. The mass is converted to pounds for
 * imperial settings and shown as stored otherwise, and the self link comes from the weight's
 * links.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.net.links.LinkParser;
import app.resources.MainApplication;
import app.resources.StringIds;

public class WeightItem extends WeightItemBase {

    public WeightItem(String date, Weight weight) {
        super(StringIds.weightTitle, 6, date, weight);
    }

    @Override
    public String getSelfLink() {
        return LinkParser.findDecodedPath(getWeight().getLinks(), "self");
    }

    @Override
    public String getUnitSystemLabel() {
        return UnitConverter.getSpeedUnitLabel();
    }

    @Override
    public double getValue() {
        double raw = SafeValues.doubleOrDefault(getWeight().getMass(), 0.0);
        // A null mass becomes 0.0, and only the imperial path converts it, via
        // toPoundsFromKilograms.
        return MainApplication.getInstance().getSettings().isImperial() ? UnitConverter.toPoundsFromKilograms(raw) : raw;
    }
}
