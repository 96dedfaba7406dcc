/*
 * Event object that carries the SocialChallenge just created. The challenge is declared @NonNull
 * and held in a final field, so it cannot be reassigned.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;

public class ChallengeCreatedEvent {
    private final SocialChallenge mSocialChallenge;

    public ChallengeCreatedEvent(@NonNull SocialChallenge socialChallenge) {
        mSocialChallenge = socialChallenge;
    }

    public SocialChallenge getSocialChallenge() {
        return mSocialChallenge;
    }
}
