package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import serialization.ExposedField;
import serialization.JsonKey;

public class Slot {

    /**
     * Serialized under the key "pointsShare"; the getter may return null when the key was absent.
     */
    @JsonKey("pointsShare")
    @ExposedField
    private Integer pointsShare;

    @Nullable
    public Integer getPointsShare() {
        return pointsShare;
    }

    public void setPointsShare(@Nullable Integer pointsShare) {
        this.pointsShare = pointsShare;
    }
}
