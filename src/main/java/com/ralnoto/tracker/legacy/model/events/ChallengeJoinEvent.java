/*
 * Event object that may carry the SocialChallenge involved in a join.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;

public class ChallengeJoinEvent {

    private SocialChallenge socialChallenge;

    @Nullable
    public SocialChallenge getSocialChallenge() {
        return socialChallenge;
    }

    public ChallengeJoinEvent(SocialChallenge challenge) {
        socialChallenge = challenge;
    }

    public ChallengeJoinEvent() {
    }

}
