/*
 * Hosts the challenge edit fragment for one challenge, whose id goes into an intent extra in
 * newIntent and is read back in getInitialFragment. When a launched screen answers request 5 with
 * result 4, a pending-result flag is set. Other results go to the edit fragment while it is
 * visible. Once the flag is set, the back button or the toolbar home button finishes with result 4
 * instead of taking normal back navigation.
 */
package com.ralnoto.tracker.legacy.activities.social_challenge;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengesEditFragment;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SocialChallengeEditActivity extends BaseActivity {

    /**
     * Set by onActivityResult or by outside callers through setResultPending, and read only in
     * onBackPressed; nothing in this class resets it to false.
     */
    private boolean resultPending;

    @NonNull
    public static Intent newIntent(Context context, SocialChallenge challenge) {
        Intent intent = new Intent(context, SocialChallengeEditActivity.class);
        // Only the id is stored, under the same key getInitialFragment reads; a challenge with a
        // null id gives the fragment a null id.
        intent.putExtra("ChallengeUtils:KEY_CHALLENGE_ID", challenge.getId());

        return intent;
    }

    private SocialChallengesEditFragment getEditFragment(){
        // Yields null when the container is empty or holds another fragment type, so callers must
        // check before use.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);

        if (fragment instanceof SocialChallengesEditFragment) {
            return (SocialChallengesEditFragment) fragment;
        }

        return null;
    }

    @Override
    protected Fragment getInitialFragment() {
        return SocialChallengesEditFragment.newInstance(getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_ID"));
    }

    @Override
    protected int getTitleResId() {
        return StringIds.titleChallenges;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.homeAsUpIndicator);
        }
    }

    public void setResultPending(boolean resultPending) {
        this.resultPending = resultPending;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 5 stays here even when its result is not 4. Every other request code goes to the
        // edit fragment only if it is visible, and is otherwise dropped.
        if (requestCode == 5) {
            if (resultCode == 4) {
                setResultPending(true);
            }

        } else {
            SocialChallengesEditFragment fragment = getEditFragment();

            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, intent);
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

        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.EDIT_CHALLENGE_SCREEN_CREATED,
                TrackingState.of(getClass(), getClass()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button goes through onBackPressed, so a pending result is still returned when
        // leaving by the toolbar.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        // Passes the permission result to whatever fragment sits in the container, of any type,
        // before the base handling runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);

        if (fragment != null) {
            fragment.onRequestPermissionsResult(i, strArr, iArr);
        }

        super.onRequestPermissionsResult(i, strArr, iArr);
    }
}
