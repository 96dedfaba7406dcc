/*
 * Event object that carries a UserMove, a sharing type string and a media id. They are public
 * final fields, read directly without getters.
 */
package com.ralnoto.tracker.legacy.model.events;

import com.ralnoto.tracker.legacy.model.beans.UserMove;

public class StartSharingEvent {

    public final UserMove move;
    public final String sharingType;
    public final String mediaId;

    public StartSharingEvent(UserMove move, String sharingType, String mediaId) {
        this.move = move;
        this.sharingType = sharingType;
        this.mediaId = mediaId;
    }

}
