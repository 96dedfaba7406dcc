/*
 * Event object that carries one media id string. The id is declared @NonNull on both the
 * constructor and the getter.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.NonNull;

public class MediaDeletedEvent {


    private String mediaId;

    public MediaDeletedEvent(@NonNull String mediaId) {
        this.mediaId = mediaId;
    }
    @NonNull
    public String getMediaId() {
        return mediaId;
    }
}
