/*
 * Event object that reports the end of an invite, carrying the challenge id, the user ids and a
 * Throwable. All three are final and stored exactly as passed in.
 */
package com.ralnoto.tracker.legacy.model.events;

import java.util.ArrayList;

public class InviteFriendsCompleteEvent {

    private final String challengeId;
    /**
     * Stored without any check, so one event can hold both a user list and an error.
     */
    private final Throwable e;
    private final ArrayList<String> userIds;

    public InviteFriendsCompleteEvent(String challengeId, ArrayList<String> userIds, Throwable e) {
        this.challengeId = challengeId;
        this.userIds = userIds;
        this.e = e;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public Throwable getE() {
        return e;
    }

    /**
     * Returns the same list instance that was passed in, so changes to it are seen by everyone
     * holding this event.
     */
    public ArrayList<String> getUserIds() {
        return userIds;
    }
}
