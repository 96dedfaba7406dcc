/*
 * Event object that carries a SocialChallenge for receivers to refresh. The field is final, and
 * null is not rejected here.
 */
package com.ralnoto.tracker.legacy.model.events;

import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;

public class RefreshChallengeEvent {

    private final SocialChallenge socialChallenge;

    public RefreshChallengeEvent(SocialChallenge socialChallenge) {
        this.socialChallenge = socialChallenge;
    }

    public SocialChallenge getSocialChallenge() {
        return socialChallenge;
    }
}
