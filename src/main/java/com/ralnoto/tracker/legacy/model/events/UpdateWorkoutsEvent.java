/*
 * Event that may carry an object id. The no-argument constructor leaves the id null, so anyone
 * reading getObjectId must handle a missing id.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.Nullable;

public class UpdateWorkoutsEvent {

    @Nullable
    private String mObjectId;

    public UpdateWorkoutsEvent() {
        // Do nothing
    }

    @Nullable
    public String getObjectId() {
        return mObjectId;
    }

    public UpdateWorkoutsEvent(@Nullable String mObjectId) {
        this.mObjectId = mObjectId;
    }
}
