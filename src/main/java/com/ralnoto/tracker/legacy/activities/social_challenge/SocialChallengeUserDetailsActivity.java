/*
 * Shows the leaderboard fragment for one team within a challenge, built from a challenge id, a
 * name and a Parceler-wrapped team read from the intent. getInitialFragment stores the id and name
 * in fields and sets the toolbar title to the name when the toolbar already exists. onCreate
 * applies branding first. It then makes the toolbar the action bar, with an up arrow that routes
 * to onBackPressed, and records analytics last.
 */
package com.ralnoto.tracker.legacy.activities.social_challenge;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeLeaderboardFragment;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;

import org.parceler.Parcels;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;

public class SocialChallengeUserDetailsActivity extends BaseActivity {

    /**
     * Filled only from the intent in getInitialFragment; stays null when the extra is absent and
     * is then passed on as null.
     */
    private String challengeId;
    private String challengeName;

    @NonNull
    public static Intent newIntent(@NonNull Context context,
                                   @NonNull String challengeId,
                                   String challengeName,
                                   @NonNull ChallengeTeam team) {

        final Intent intent = new Intent(context, SocialChallengeUserDetailsActivity.class);
        intent.putExtra("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        intent.putExtra("ChallengeUtils:KEY_CHALLENGE_NAME", challengeName);
        intent.putExtra("ChallengeUtils:KEY_TEAM", Parcels.wrap(team));

        return intent;
    }

    private void onNavigateUp(View view) {
        onBackPressed();
    }

    @Override
    protected Fragment getInitialFragment() {
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("ChallengeUtils:KEY_CHALLENGE_ID")) {
                challengeId = intent.getStringExtra("ChallengeUtils:KEY_CHALLENGE_ID");
            }

            if (intent.hasExtra("ChallengeUtils:KEY_CHALLENGE_NAME")) {
                challengeName = intent.getStringExtra("ChallengeUtils:KEY_CHALLENGE_NAME");

                // The title is set only if the toolbar exists at the moment the fragment is built.
                if (toolbar != null) {
                    toolbar.setTitle(challengeName);
                }
            }
        }

        // The team is read without the hasExtra check that guards the id and the name.
        final ChallengeTeam team = ((ChallengeTeam) Parcels.unwrap(getIntent().getParcelableExtra("ChallengeUtils:KEY_TEAM")));
        // The id and name may still be null here if their extras were missing.
        return SocialChallengeLeaderboardFragment.newInstanceWithTeam(challengeId, challengeName, team);
    }

    @Override
    protected int getTitleResId() {
        return StringIds.titleUserDetails;
    }

    // Uses the toolbar as action bar and makes its navigation icon go back
    protected void setupNavigationToolbar() {
        // Without a toolbar nothing is set up, including the up arrow.
        if (toolbar == null) {
            return;
        }

        setSupportActionBar(toolbar);

        // Clicks on the navigation icon take the same path as the system back button.
        toolbar.setNavigationOnClickListener(view -> onNavigateUp(view));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.homeAsUpIndicator);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Branding runs right after super.onCreate and before the toolbar is set up as the action
        // bar.
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        setupNavigationToolbar();

        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.CHALLENGE_USER_DETAILS_SCREEN_CREATED,
                TrackingState.ofRootActivityName(this.getString(StringIds.screenChallengeUserDetails)));
    }
}
