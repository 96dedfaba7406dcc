/*
 * Holds one nullable pointsShare number, which Gson reads from and writes to the JSON key
 * pointsShare; it stays null when the key is absent.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slot {

    @SerializedName("pointsShare")
    @Expose
    private Integer pointsShare;

    @Nullable
    public Integer getPointsShare() {
        return pointsShare;
    }

    public void setPointsShare(@Nullable Integer pointsShare) {
        this.pointsShare = pointsShare;
    }
}
