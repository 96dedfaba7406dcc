/*
 * Shows the points history fragment under the rewards title and records a screen-created analytics
 * event. It also hands the base activity a stream from StreamSources as its subscription, and
 * reloads the fragment from the history action when needed.
 */
package com.ralnoto.tracker.legacy.activities.rewards;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import app.points3.PointsHistoryFragment;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.StreamSources;

import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import io.reactivex.Observable;

public class RewardsHistoryActivity extends BaseActivity {

    @Override
    protected int getTitleResId() {
        return StringIds.rewardsTitle;
    }

    @Override
    protected Fragment getInitialFragment() {
        return PointsHistoryFragment.newInstance();
    }

    @NonNull
    @Override
    protected <T> Observable<T> createSubscription() {
        // The returned stream is the one the base activity subscribes to; this class only supplies
        // it and does not consume its items.
        return StreamSources.syncActivitiesAndAchievementsIfMissing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.REWARDS_HISTORY_SCREEN_CREATED, TrackingState.of(getClass(), getClass()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.historyAction) {
            // The fragment is reloaded only when LocalDataStore reports no stored activities.
            // Either way the call falls through to super so the base handling still runs.
            if (!LocalDataStore.hasActivities()) {
                loadFragment();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
