package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import java.util.List;

import u7.a_2;
import u7.c_2;

/**
 * One period holding a list of slots and a share of points.
 */
public class Period {
    /**
     * Starts null rather than empty, so callers must check for null, as the annotation says.
     */
    @c_2("slots")
    @a_2
    private List<Slot> slots = null;
    /**
     * Boxed so that an absent value stays null instead of becoming zero.
     */
    @c_2("pointsShare")
    @a_2
    private Integer pointsShare;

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
