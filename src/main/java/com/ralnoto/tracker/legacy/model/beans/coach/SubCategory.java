package com.ralnoto.tracker.legacy.model.beans.coach;

import androidx.annotation.NonNull;

public enum SubCategory {

    /**
     * UNKNOWN holds "" so getSubCategory("") matches it directly rather than through the fallback.
     */
    INPUT("input"), MESSAGE("message"), GOAL("goal"), UNKNOWN("");

    private String type;

    SubCategory(String subCategory) {
        type = subCategory;
    }

    /**
     * Returns the sub category matching the given string, or {@link #UNKNOWN} if none matches.
     */
    @NonNull
    public static SubCategory getSubCategory(String subCategory) {
        for (SubCategory sc : SubCategory.values()) {
            if (sc.getSubCategory().equals(subCategory)) {
                return sc;
            }
        }
        return UNKNOWN;
    }

    public String getSubCategory() {
        return type;
    }
}
