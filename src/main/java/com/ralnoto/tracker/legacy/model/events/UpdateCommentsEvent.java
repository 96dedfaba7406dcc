/*
 * Event object that carries the id of the object whose comments changed. The getter is marked
 * @Nullable because the constructor does not reject null.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.Nullable;

public class UpdateCommentsEvent {

    private String mObjectId;

    public UpdateCommentsEvent(String objectId) {
        this.mObjectId = objectId;
    }

    @Nullable
    public String getObjectId() {
        return mObjectId;
    }

}
