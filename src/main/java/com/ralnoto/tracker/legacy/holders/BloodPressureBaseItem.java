/*
 * Holds a blood pressure datum for a body table row and passes the datum's time up as the row's
 * ISO date.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodPressureDatum;

public abstract class BloodPressureBaseItem extends BodyTableItem {

    protected BloodPressureDatum datum;

    /**
     * The datum must be non-null, because its time is read before the field is set.
     */
    BloodPressureBaseItem(int title, int type, String date, BloodPressureDatum datum) {
        super(title, type, date, datum.getTime());
        this.datum = datum;
    }

    public BloodPressureDatum getDatum() {
        return datum;
    }
}
