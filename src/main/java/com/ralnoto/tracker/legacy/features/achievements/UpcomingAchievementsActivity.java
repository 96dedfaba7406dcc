/*
 * Lists upcoming achievements in the default categories through the BaseAchievementsActivity
 * hooks: refreshSummary expires the cached upcoming list, loadSummary shows progress and fetches
 * it, and bindAchievements orders it for AchievementsAdapter. Creating the screen records an
 * analytics screen event.
 */
package com.ralnoto.tracker.legacy.features.achievements;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.utils.AchievementsHelper;

import app.adapters.AchievementsAdapter;
import app.adapters.BaseAchievementsAdapter;

import app.challenge.CoachRepository;

import java.util.Collections;
import java.util.List;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.analytics.events.ScreenEventType;

import app.resources.StringIds;
import app.resources.MainApplication;

public class UpcomingAchievementsActivity extends BaseAchievementsActivity {

    @Override
    protected int getTitleResId() {

        return StringIds.upcoming_achievements_title;
    }

    @Override
    protected BaseAchievementsAdapter createAdapter() {

        return new AchievementsAdapter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.UPCOMING_ACHIEVEMENTS_SCREEN_CREATED, TrackingState.ofRootActivityName(getString(StringIds.achievements_tracking_name)));
    }

    @Override
    protected void refreshSummary() {

        QueryCache.instance.expire(FetchRequest.GET_USER_UPCOMING_ACHIEVEMENTS_LIST);
    }

    @Override
    protected void loadSummary() {

        showProgress();
        subscribeWithProgress(CoachRepository.getInstance().getUpcomingAchievements(AchievementsHelper.defaultCategories()),
                AchievementsList.class);
    }

    @Override
    protected void bindAchievements(@NonNull BaseAchievementsAdapter adapter, @NonNull List<AchievementsList.Datum> data) {

        // Reversing ProgressComparator puts first the items it ranks last. The caller's list is
        // sorted in place before the full adapter refresh.
        Collections.sort(data, Collections.reverseOrder(new ProgressComparator()));
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }
}
