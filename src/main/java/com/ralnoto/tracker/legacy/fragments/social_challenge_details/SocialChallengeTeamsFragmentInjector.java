/*
 * Sets the visibility repository on a SocialChallengeTeamsFragment by assigning it to that
 * fragment's challengeVisibility field, with no null check.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import app.labels.VisibilityRepository;

public final class SocialChallengeTeamsFragmentInjector {
    public static void inject(SocialChallengeTeamsFragment SocialChallengeTeamsFragment, VisibilityRepository visibilityRepository) {
        SocialChallengeTeamsFragment.challengeVisibility = visibilityRepository;
    }
}
