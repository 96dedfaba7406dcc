/*
 * Shows details for one challenge team, which travels as a Parceler-wrapped bean together with an
 * optional challenge id. newIntent wraps the team and getInitialFragment unwraps it under the same
 * key, so ChallengeTeam must be a type Parceler can wrap.
 */
package com.ralnoto.tracker.legacy.activities.social_challenge;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeTeamDetailsFragment;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;

import org.parceler.Parcels;

import app.resources.MainApplication;
import app.resources.StringIds;

public class SocialChallengeTeamDetailsActivity extends BaseActivity {
    @NonNull
    public static Intent newIntent(
            @NonNull Context context,
            @NonNull ChallengeTeam team,
            @Nullable String challengeId) {

        Intent intent = new Intent(context, SocialChallengeTeamDetailsActivity.class);
        intent.putExtra("ChallengeUtils:KEY_TEAM", Parcels.wrap(team));
        // The id may be null; getStringExtra then returns null and the fragment receives null.
        intent.putExtra("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);

        return intent;
    }

    @Override
    protected Fragment getInitialFragment() {
        // Reads both extras under the keys newIntent wrote; the cast fixes the generic type that
        // Parcels.unwrap would otherwise infer.
        return SocialChallengeTeamDetailsFragment.newInstance(
                (ChallengeTeam) Parcels.unwrap(getIntent().getParcelableExtra("ChallengeUtils:KEY_TEAM")),
                getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_ID")
        );
    }

    @Override
    protected int getTitleResId() {
        return StringIds.titleTeams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tracking state passes this class for both values, while the teams list screen
        // records a name from a string resource.
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.EDIT_CHALLENGE_TEAM_DETAILS_SCREEN_CREATED,
                TrackingState.of(getClass(), getClass()));
    }
}
