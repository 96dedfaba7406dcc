/*
 * Sets the visibility repository on a SocialChallengeLeaderboardFragment by assigning its
 * visibilityRepository field directly, with no null check.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import app.labels.VisibilityRepository;

public final class SocialChallengeLeaderboardFragmentInjector {
    public static void inject(SocialChallengeLeaderboardFragment SocialChallengeLeaderboardFragment, VisibilityRepository visibilityRepository) {
        SocialChallengeLeaderboardFragment.visibilityRepository = visibilityRepository;
    }
}
