/*
 * Holds a time range as two millisecond values, from and before, and offers Date views of each.
 * The date getters create a new Date on each call, so changing a returned Date leaves the period
 * unchanged; no order between from and before is enforced.
 */
package com.ralnoto.tracker.legacy.model;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class CustomTimePeriod {
    private long from;
    private long before;

    public CustomTimePeriod(long from, long before) {
        this.from = from;
        this.before = before;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getBefore() {
        return before;
    }

    public void setBefore(long before) {
        this.before = before;
    }

    public Date getFromDate() {
        return new Date(from);
    }

    public Date getBeforeDate() {
        return new Date(before);
    }
}
