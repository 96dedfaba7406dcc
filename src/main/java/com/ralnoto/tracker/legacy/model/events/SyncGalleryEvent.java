/*
 * Event object that holds a Bundle and a boxed media id, either of which may be null.
 */
package com.ralnoto.tracker.legacy.model.events;

import android.os.Bundle;

public class SyncGalleryEvent {

    public final Long mediaId;

    public final Bundle data;

    public SyncGalleryEvent(Bundle data, Long mediaId) {
        this.data = data;
        this.mediaId = mediaId;
    }

}
