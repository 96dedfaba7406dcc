/*
 * Bloodwork row with type code 8, valued by the datum's tsc figure. Its unit label comes from
 * UnitConverter.getBloodUnitLabel.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.resources.MainApplication;
import app.resources.StringIds;

public class TscItem extends BloodworkItem {

    public TscItem(String date, BloodworkDatum bloodworkDatum) {
        super(StringIds.tscTitle, date, 8, bloodworkDatum);
    }

    @Override
    public String getUnitSystemLabel() {
        return UnitConverter.getBloodUnitLabel();
    }

    @Override
    public double getValue() {
        double raw = SafeValues.doubleOrDefault(getDatum().getTsc(), 0.0);
        // A null figure is read as 0.0. When settings select mg/dL the figure passes through
        // UnitConverter.scaleMul38, and otherwise it is returned unchanged.
        return MainApplication.getInstance().getSettings().isMgDl() ? UnitConverter.scaleMul38(raw) : raw;
    }
}
