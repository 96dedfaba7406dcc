/*
 * A step-count sample covering a required start and end time; the count is stored as given, with
 * no check on its sign or size.
 */
package com.ralnoto.tracker.legacy.model.beans.samples;

import androidx.annotation.NonNull;

public class StepSample extends Sample {

    private Integer steps;

    public StepSample(
            @NonNull Operation operation,
            @NonNull Type type,
            @NonNull String originId,
            @NonNull String time,
            @NonNull String endTime,
            @NonNull Integer steps
    ) {
        super(operation, type, originId, time, endTime);
        this.steps = steps;
    }
}
