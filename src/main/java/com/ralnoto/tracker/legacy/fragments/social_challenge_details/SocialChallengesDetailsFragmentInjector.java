/*
 * Sets the visibility repository on a SocialChallengesDetailsFragment by assigning its
 * visibilityRepository field directly, with no null check.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import app.labels.VisibilityRepository;

public final class SocialChallengesDetailsFragmentInjector {
    public static void inject(SocialChallengesDetailsFragment SocialChallengesDetailsFragment, VisibilityRepository visibilityRepository) {
        SocialChallengesDetailsFragment.visibilityRepository = visibilityRepository;
    }
}
