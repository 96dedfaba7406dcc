/*
 * Hosts the team editing fragment for the challenge id passed in the intent. When a launched
 * screen answers request 5 with result 4, it marks a pending result and refreshes the content
 * fragment if that fragment is visible and Refreshable. A later back press then finishes with
 * result 4, so the change reaches the caller.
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
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeEditTeamsFragment;

import app.listeners.Refreshable;

import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SocialChallengeEditTeamsActivity extends BaseActivity {
    /**
     * Once true it stays true in this class; it turns back navigation into finishing with result
     * 4.
     */
    private boolean resultPending;

    @NonNull
    public static Intent newIntent(Context context, String challengeId) {
        Intent intent = new Intent(context, SocialChallengeEditTeamsActivity.class);
        intent.putExtra("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);

        return intent;
    }

    @Override
    protected Fragment getInitialFragment() {
        return SocialChallengeEditTeamsFragment.newInstance(getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_ID"));
    }

    @Override
    protected int getTitleResId() {
        return StringIds.titleTeams;
    }

    public void setResultPending(boolean resultPending) {
        this.resultPending = resultPending;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request and result pairs are ignored, and super.onActivityResult is not called, so
        // no other result is passed on from here.
        if (requestCode == 5 && resultCode == 4) {
            setResultPending(true);

            // The flag is already set before this lookup, so a missing, hidden or non-Refreshable
            // fragment skips only the refresh.
            Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.contentFrame);

            if (fragment != null && fragment.isVisible() && fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (resultPending) {
            setResult(4);
            finish();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.EDIT_CHALLENGE_TEAMS_SCREEN_CREATED,
                TrackingState.of(getClass(), getClass()));
    }
}
