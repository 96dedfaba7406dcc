/*
 * Gson-mapped points share for one main category. It holds the category key plus the share as an
 * absolute number and as a percentage. All three fields are boxed, so a property missing from the
 * JSON makes its getter return null rather than 0.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainCategory {

    /**
     * Key of the main category, for example "lifestyle", "body", "mind".
     */
    @Expose
    @SerializedName("key")
    private String key;

    /**
     * Points share. In absolute values.
     */
    @Expose
    @SerializedName("pointsShare")
    private Integer pointsShare;

    /**
     * Points share. In percent values.
     */
    @Expose
    @SerializedName("pointsSharePct")
    private Integer pointsSharePct;

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public Integer getPointsShare() {
        return pointsShare;
    }

    /**
     * The percentage is stored as its own value and is not computed from pointsShare, so the two
     * can disagree if they are set separately.
     */
    @Nullable
    public Integer getPointsSharePct() {
        return pointsSharePct;
    }

    public void setKey(@Nullable String key) {
        this.key = key;
    }

    public void setPointsShare(@Nullable Integer pointsShare) {
        this.pointsShare = pointsShare;
    }

    public void setPointsSharePct(@Nullable Integer pointsSharePct) {
        this.pointsSharePct = pointsSharePct;
    }
}
