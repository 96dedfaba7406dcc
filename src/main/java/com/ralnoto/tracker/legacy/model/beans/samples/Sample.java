/*
 * Base record for a health sample: an operation and a type, each stored as its lowercase string,
 * plus an origin id, a start time, an optional end time and a source. The public constructor fills
 * all of these for upserts. deleteSample goes through the private constructor, which sets only the
 * operation, type and origin id.
 */
package com.ralnoto.tracker.legacy.model.beans.samples;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

public class Sample {

    public enum Type {
        HEART("heart"), LOCATION("location"), SLEEP("sleep"), STEP("step");

        private String mType;

        Type(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    public enum Operation {
        UPSERT("upsert"), DELETE("delete");

        private String mType;

        Operation(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    private String operation;
    private String type;
    private String originId;
    private String time;
    private String endTime;
    /**
     * Set from OwnershipUtils.getSource() as each instance is created, before either constructor
     * body runs, so delete samples carry it too.
     */
    private String source = OwnershipUtils.getSource();

    public Sample(
            @NonNull Operation operation,
            @NonNull Type type,
            @NonNull String originId,
            @NonNull String time,
            @Nullable String endTime
    ) {
        // Stores the enum's string: for example Operation.UPSERT becomes "upsert" and Type.STEP
        // becomes "step".
        this.operation = operation.getType();
        this.type = type.getType();
        this.originId = originId;
        this.time = time;
        this.endTime = endTime;
    }

    public static Sample deleteSample(@NonNull Type type, @NonNull String originId) {
        return new Sample(Operation.DELETE, type, originId);
    }

    public String getOriginId() {
        return originId;
    }

    private Sample(
            @NonNull Operation operation,
            @NonNull Type type,
            @NonNull String originId
    ) {
        // A mismatch is only logged; the sample is still built with the given operation, and time
        // and endTime stay null.
        if (operation != Operation.DELETE) {
            AppLog.logInfo("This Sample constructor is intended for delete operation");
        }
        this.operation = operation.getType();
        this.type = type.getType();
        this.originId = originId;
    }
}
