/*
 * Base for rows backed by a Weight, whose time serves as both the row's ISO date and the value
 * returned by getTime.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.Weight;

public abstract class WeightItemBase extends BodyTableItem {

    private Weight weight;

    /**
     * The weight must be non-null, because its time is read here.
     */
    WeightItemBase(int title, int itemType, String date, Weight weight) {
        super(title, itemType, date, weight.getTime());
        this.weight = weight;
    }

    public Weight getWeight() {
        return weight;
    }

    public String getTime() {
        return weight.getTime();
    }
}
