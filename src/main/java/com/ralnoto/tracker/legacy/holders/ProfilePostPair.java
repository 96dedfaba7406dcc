/*
 * Bundles a user profile result with a post object so both travel as one value, and each is
 * returned as passed in.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;

public class ProfilePostPair {
    private PostObject post;
    private UserProfilesResult profile;

    public ProfilePostPair(UserProfilesResult profile, PostObject post) {
        this.profile = profile;
        this.post = post;
    }

    public PostObject getPost() {
        return post;
    }

    public UserProfilesResult getProfile() {
        return profile;
    }
}
