/*
 * Hosts the tabbed challenges screen and, through createSubscription, a stream that syncs
 * challenge templates when they are missing. When a launched screen answers request 2 with result
 * 4, the visible tabs are refreshed. The toolbar home button behaves like back.
 */
package com.ralnoto.tracker.legacy.activities.social_challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import app.dashboard.TabbedChallengesFragment;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.utils.StreamSources;

import io.reactivex.Observable;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SocialChallengesActivity extends BaseActivity {

    public static void start(final Context context) {
        context.startActivity(new Intent(context, SocialChallengesActivity.class));
    }

    @Override
    protected Fragment getInitialFragment() {
        return new TabbedChallengesFragment();
    }

    @Override
    protected int getTitleResId() {
        return StringIds.titleChallenges;
    }

    @Override
    protected void setupToolbar() {
        // super.setupToolbar is not called here, unlike in the edit activity; only the up
        // indicator and home flags are set, and nothing happens when there is no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.homeAsUpIndicator);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @NonNull
    @Override
    protected <T> Observable<T> createSubscription() {
        // Returns the template sync stream typed as whatever T the caller asks for.
        return StreamSources.syncChallengeTemplatesIfMissing();
    }

    public void refreshFragment() {
        // The cast throws if the container holds a fragment of another type; null means the
        // container is empty. BaseActivity.replaceFragment puts the tabs in the content frame.
        TabbedChallengesFragment fragment = (TabbedChallengesFragment) getSupportFragmentManager().findFragmentById(ViewIds.contentFrame);
        if (fragment != null) {
            fragment.refreshVisibleTabs();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other request or result is ignored, and the base handling is not called.
        if (requestCode == 2 && resultCode == 4) {
            refreshFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Branding is applied right after super.onCreate and before the analytics event is sent.
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.SOCIAL_CHALLENGES_SCREEN_CREATED,
                TrackingState.ofRootActivityName(this.getString(StringIds.screenSocialChallenges)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button reuses onBackPressed, so both ways of leaving the screen behave the same.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
