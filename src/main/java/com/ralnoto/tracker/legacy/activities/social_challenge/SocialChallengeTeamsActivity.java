/*
 * Lists the teams of one challenge, taking the challenge id, name and team id from the intent and
 * handing all three to the teams fragment in the same order. It also records a screen-created
 * analytics event named by a string resource.
 */
package com.ralnoto.tracker.legacy.activities.social_challenge;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeTeamsFragment;

import app.resources.MainApplication;
import app.resources.StringIds;

public class SocialChallengeTeamsActivity extends BaseActivity {

    @NonNull
    public static Intent newIntent(Context context,
                                   String challengeId,
                                   String challengeName,
                                   String teamId) {

        final Intent intent = new Intent(context, SocialChallengeTeamsActivity.class);
        // All three are plain string extras; any of them may be null, and getInitialFragment then
        // passes null through.
        intent.putExtra("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        intent.putExtra("ChallengeUtils:KEY_CHALLENGE_NAME", challengeName);
        intent.putExtra("ChallengeUtils:KEY_CHALLENGE_TEAM_ID", teamId);

        return intent;
    }

    @Override
    protected Fragment getInitialFragment() {
        // The arguments follow newIntent's order of id, name and team id. Swapping two of these
        // string keys would still compile but would mix up the values.
        return SocialChallengeTeamsFragment.newInstance(
                getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_ID"),
                getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_NAME"),
                getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_TEAM_ID"));
    }

    @Override
    protected int getTitleResId() {
        return StringIds.titleTeams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is recorded under a name read from a string resource rather than from the
        // class.
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.CHALLENGE_TEAMS_SCREEN_CREATED,
                TrackingState.ofRootActivityName(this.getString(StringIds.screenChallengeTeams)));
    }
}
