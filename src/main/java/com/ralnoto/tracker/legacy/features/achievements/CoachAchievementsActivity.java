/*
 * Hosts the coach achievements screen: it applies the theme, inflates its content layout into the
 * base activity's container, and then runs a load. The load expires four cached achievement
 * queries, starts a catalog sync in the background and asks each visible Refreshable fragment to
 * reload. The same load runs on creation, from the toolbar refresh item and from the offline retry
 * action. When ApiErrors reports that it is showing the offline retry view, nothing is expired or
 * fetched. All sync subscriptions live in one CompositeDisposable that is disposed together with
 * the activity.
 */
package com.ralnoto.tracker.legacy.features.achievements;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.CatalogAchievementsResult;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import app.listeners.Refreshable;

import io.reactivex.disposables.CompositeDisposable;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.analytics.events.ScreenEventType;

import app.sync2.CatalogAchievementsSync;

import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;

public class CoachAchievementsActivity extends BaseActivity {

    private ViewGroup container;
    /**
     * Holds the catalog sync subscriptions so onDestroy can cancel them; once disposed, RxJava
     * disposes anything added later straight away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void onRetryClicked(View v) {

        loadData();
    }

    private void loadData() {

        // When showOfflineRetry returns true, the retry view is shown inside container and the
        // load stops here, leaving every cache unexpired; tapping retry re-enters this method.
        if (ApiErrors.showOfflineRetry(container, v -> onRetryClicked(v))) {

            return;
        }

        // Caches are expired before the visible fragments are refreshed below, so those reloads do
        // not find these entries still fresh.
        invalidateAchievementCaches();

        disposables.add(new CatalogAchievementsSync(true).toObservable()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> handleCatalogResult(result), AppLog::logException));

        // Hidden fragments and fragments that do not implement Refreshable are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {

            if (fragment.isVisible() && fragment instanceof Refreshable) {

                ((Refreshable) fragment).refresh();
            }
        }
    }

    private void invalidateAchievementCaches() {

        QueryCache queryCache = QueryCache.instance;
        queryCache.expire(FetchRequest.GET_USER_ACHIEVEMENTS_LIST);
        queryCache.expire(FetchRequest.GET_USER_CURRENT_ACHIEVEMENTS_LIST);
        queryCache.expire(FetchRequest.GET_USER_UPCOMING_ACHIEVEMENTS_LIST);
        queryCache.expire(FetchRequest.GET_USER_COMPLETED_ACHIEVEMENTS_LIST);
    }

    public static void start(@NonNull Context context) {

        Intent starter = new Intent(context, CoachAchievementsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getTitleResId() {
        return StringIds.coach_achievements_title;
    }

    @Override
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_arrow_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.ACHIEVEMENTS_SCREEN_CREATED, TrackingState.ofRootActivityName(getString(StringIds.coach_achievements_screen_name)));
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);
        ViewGroup fragmentContainer = findViewById(ViewIds.content_container);
        getLayoutInflater().inflate(LayoutIds.coach_achievements_content,
                fragmentContainer,
                true);
        // container must be assigned before loadData, because the offline check places its retry
        // view inside it.
        container = findViewById(ViewIds.root_container);

        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_coach_achievements, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clear cancels any sync still running; dispose then makes the composite dispose anything
        // added afterwards.
        disposables.clear();
        disposables.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow configured in setupToolbar arrives as android.R.id.home and only finishes
        // this activity.
        if (id == android.R.id.home) {

            finish();

            return true;

        } else if (id == ViewIds.action_refresh) {

            loadData();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private static void handleCatalogResult(CatalogAchievementsResult result) {

    }
}
