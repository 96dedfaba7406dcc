/*
 * Holds one period as Gson reads or writes it to JSON: a list of Slot beans under "slots" and an
 * Integer under "pointsShare", each read and replaced through a plain getter and setter.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Period {
    @SerializedName("slots")
    @Expose
    private List<Slot> slots = null;
    @SerializedName("pointsShare")
    @Expose
    private Integer pointsShare;

    /**
     * Returns null until a list is set or deserialized, since the field starts null.
     */
    @Nullable
    public List<Slot> getSlots() {
        return slots;
    }

    public void setSlots(@Nullable List<Slot> slots) {
        this.slots = slots;
    }

    @Nullable
    public Integer getPointsShare() {
        return pointsShare;
    }

    public void setPointsShare(@Nullable Integer pointsShare) {
        this.pointsShare = pointsShare;
    }

}
