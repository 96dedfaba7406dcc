/*
 * Maps aggregation operator strings to enum constants and back. The lookup is an exact,
 * case-sensitive match, and any string with no match, null included, falls back to UNKNOWN.
 */
package com.ralnoto.tracker.legacy.model;

import androidx.annotation.NonNull;

public enum AggregationOperator {
    SUM("sum"),
    MAX("max"),
    MIN("min"),
    ABOVE("above"),
    AVG("avg"),
    UNKNOWN("");

    private String type;

    AggregationOperator(String aggregationOperator) {
        this.type = aggregationOperator;
    }

    public String getOperator() {
        return type;
    }

    @NonNull
    public static AggregationOperator getOperator(String type) {
        for (AggregationOperator aggregationOperator : AggregationOperator.values()) {
            if (aggregationOperator.getOperator().equals(type)) {
                return aggregationOperator;
            }
        }

        return UNKNOWN;
    }

}
