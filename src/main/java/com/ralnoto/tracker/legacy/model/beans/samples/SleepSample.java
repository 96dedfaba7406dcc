/*
 * A sleep period sample whose start and end times are both required, plus a state string; BED and
 * ASLEEP are the state values defined here, but the constructor stores any string unchanged.
 */
package com.ralnoto.tracker.legacy.model.beans.samples;

import androidx.annotation.NonNull;

public class SleepSample extends Sample {

    public static final String BED = "bed";
    public static final String ASLEEP = "asleep";
    private String state;

    public SleepSample(
            @NonNull Operation operation,
            @NonNull Type type,
            @NonNull String originId,
            @NonNull String time,
            @NonNull String endTime,
            @NonNull @SleepStateType String state
    ) {
        super(operation, type, originId, time, endTime);
        this.state = state;
    }

    @interface SleepStateType {
    }
}
