/*
 * Base for bloodwork rows. It keeps the datum, finds its "self" link, and exposes the datum's id
 * and time as strings that fall back to "" when the datum or its time is missing.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;

import app.net.links.LinkParser;

public abstract class BloodworkItem extends BodyTableItem {

    private BloodworkDatum datum;

    /**
     * The view type becomes the row's type code, and the datum must be non-null because its time
     * is read here.
     */
    public BloodworkItem(int title, String date, int viewType, BloodworkDatum datum) {
        super(title, viewType, date, datum.getTime());
        this.datum = datum;
    }

    @Override
    public String getSelfLink() {
        return LinkParser.findDecodedPath(datum.getLinks(), "self");
    }

    public BloodworkDatum getDatum() {
        return datum;
    }

    public String getId() {
        return datum == null || datum.getTime() == null ? "" : datum.getId();
    }

    public String getTime() {
        return datum == null || datum.getTime() == null ? "" : datum.getTime();
    }
}
