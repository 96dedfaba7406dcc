/*
 * Maps each kind string to a constant through a lookup table built once at class load, and falls
 * back to UNKNOWN for any string with no match.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public enum ObjectKind {
    MESSAGE("message"),
    MOVE("move"),
    ACHIEVEMENT("achievement"),
    CHALLENGE("challenge"),
    CHALLENGE_PARTICIPANT("challengeparticipant"),
    BOOKING("booking"),
    SLEEP("sleep"),
    UNKNOWN("unknown"),
    WEIGHT("weight"),
    BODY_INFORMATION("body"),
    BLOOD_PRESSURE("bloodpressure"),
    BLOOD_WORK("bloodwork"),
    SUMMARY("summary"),
    POST("post"),
    MEDIUM("medium");
    
    private static final Map<String, ObjectKind> STRING_TO_ENUM;
    private final String mKind;

    static {
        // Filled from values() in declaration order; if two constants shared a string, the later
        // one would take the entry.
        STRING_TO_ENUM = new HashMap<>();
        for (ObjectKind objectKind : values()) {
            STRING_TO_ENUM.put(objectKind.mKind, objectKind);
        }
    }

    ObjectKind(@NonNull String str) {
        this.mKind = str;
    }

    /**
     * The match is exact and case-sensitive, so "bloodpressure" gives BLOOD_PRESSURE while
     * "BloodPressure" or null gives UNKNOWN.
     */
    public static ObjectKind fromString(String str) {
        ObjectKind objectKind = STRING_TO_ENUM.get(str);
        return objectKind == null ? UNKNOWN : objectKind;
    }

    public String getKind() {
        return this.mKind;
    }
}
