/*
 * Carries one heart-rate reading as a Sample: the common fields go to the Sample constructor, and
 * heartRate is kept alongside them as given, with no range check.
 */
package com.ralnoto.tracker.legacy.model.beans.samples;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HeartSample extends Sample {

    private Integer heartRate;

    public HeartSample(
            @NonNull Operation operation,
            @NonNull Type type,
            @NonNull String originId,
            @NonNull String time,
            @Nullable String endTime,
            @NonNull Integer heartRate
    ) {
        super(operation, type, originId, time, endTime);
        this.heartRate = heartRate;
    }
}
