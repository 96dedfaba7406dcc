/*
 * Carries the editable parts of a challenge (name, links, end time and an optional description)
 * and copies them into a SocialChallenge through its Builder. Only description is marked nullable.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class UpdateChallengeRequest {

    @NonNull
    public String name;

    @Nullable
    public String description;

    @NonNull
    public List<Link> links;

    @NonNull
    public String endTime;

    public UpdateChallengeRequest(@NonNull String name, @Nullable String description, @NonNull List<Link> links, @NonNull String endTime) {
        this.name = name;
        this.description = description;
        this.links = links;
        this.endTime = endTime;
    }


    /**
     * Each call builds a new SocialChallenge from the current field values, so assignments to the
     * public fields after construction are reflected in it.
     */
    public SocialChallenge toSocialChallenge() {
        return new SocialChallenge.Builder()
                .name(name)
                .endTime(endTime)
                .links(links)
                .description(description)
                .build();
    }
}
