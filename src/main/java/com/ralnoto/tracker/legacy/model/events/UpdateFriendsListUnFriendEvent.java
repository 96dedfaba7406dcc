/*
 * Event object that carries the id of the user to remove from the friends list.
 */
package com.ralnoto.tracker.legacy.model.events;

public class UpdateFriendsListUnFriendEvent {

    String mUserId;

    public UpdateFriendsListUnFriendEvent(String userId) {
        this.mUserId = userId;
    }

    public String getUserID() {
        return mUserId;
    }

}
