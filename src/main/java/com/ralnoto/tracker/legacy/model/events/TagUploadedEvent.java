/*
 * Event object that reports the result of a tag upload: the DbTag, plus a Throwable when the
 * upload failed.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.db.DbTag;

public class TagUploadedEvent {

    private final DbTag dbTag;
    private final Throwable throwable;


    /**
     * This constructor always leaves the error null, so getError returns null for events built
     * this way.
     */
    public TagUploadedEvent(@NonNull DbTag dbTag) {
        this.dbTag = dbTag;
        this.throwable = null;
    }

    @NonNull
    public DbTag getDbTag() {
        return dbTag;
    }

    public Throwable getError() {
        return throwable;
    }

    public TagUploadedEvent(DbTag tag, Throwable error) {
        this.dbTag = tag;
        this.throwable = error;
    }
}
