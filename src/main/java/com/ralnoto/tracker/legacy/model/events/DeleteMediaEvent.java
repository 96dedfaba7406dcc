/*
 * Event object that carries the SocialChallenge whose media is meant for deletion. The challenge
 * is declared @NonNull on both the constructor and the getter.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;

public class DeleteMediaEvent {


    private SocialChallenge socialChallenge;

    public DeleteMediaEvent(@NonNull SocialChallenge socialChallenge) {
        this.socialChallenge = socialChallenge;
    }
    @NonNull
    public SocialChallenge getSocialChallenge() {
        return socialChallenge;
    }
}
