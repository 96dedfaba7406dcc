/*
 * Shows the details of a single coach goal and reports a screen event for it. The launch helpers
 * differ in which extras they store: createIntent stores only the goal key, startWithTracking adds
 * the recommended flag, category and a tracking state, and startWithUrl adds a goal URL and a
 * completed flag as well. onCreate picks the fragment factory by whether a goal URL is present.
 * trackScreen then adds the goal's title to the tracking state, looked up in QueryCache. Failures
 * during tracking are logged and do not stop the screen from opening.
 */
package com.ralnoto.tracker.legacy.activities.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import app.analytics.events.ScreenEventType;
import app.cache.FetchRequest;
import app.cache.QueryCache;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.coach.CoachGoalDetailsFragment;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.utils.AppLog;

import org.parceler.Parcels;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;

public class CoachGoalDetailsActivity extends BaseActivity {

    /**
     * No category, tracking state or flags are stored, so onCreate passes a null category string
     * and false for both flags, and trackScreen takes its branch for a missing tracking state.
     */
    public static Intent createIntent(Context context, String goalKey) {
        Intent intent = new Intent(context, CoachGoalDetailsActivity.class);
        intent.putExtra("goal_key_key", goalKey);
        return intent;

    }

    /**
     * Compares the goal key with the cached datum's message, not its title; the title is what
     * trackScreen then records.
     */
    private static boolean isSameGoal(String goalKey, NotificationDatum g) {
        return goalKey.equals(g.getMessage());
    }

    public static void startWithTracking(Context context, Category category, String goalKey, boolean isRecommended) {

        Intent intent = new Intent(context, CoachGoalDetailsActivity.class);
        intent.putExtra("goal_key_key", goalKey);
        intent.putExtra("is_recommended_key", isRecommended);
        intent.putExtra("category_type_key", category.getCategoryString());
        // The tracking state names this class as target and the caller's class as source, and
        // carries the category string as coachType for the screen event.
        TrackingState trackingState = TrackingState.of(CoachGoalDetailsActivity.class, context.getClass());
        trackingState.getParams().putString("coachType", category.getCategoryString());
        intent.putExtra("tracking state", Parcels.wrap(trackingState));

        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, Category category, String goalUrl, String goalKey,
                                    boolean isCompleted,
                                    boolean isRecommended) {

        Intent intent = new Intent(context, CoachGoalDetailsActivity.class);
        intent.putExtra("goal_url_key", goalUrl);
        intent.putExtra("goal_key_key", goalKey);
        intent.putExtra("goal_completed_status_key", isCompleted);
        intent.putExtra("is_recommended_key", isRecommended);
        intent.putExtra("category_type_key", category.getCategoryString());
        TrackingState trackingState = TrackingState.of(CoachGoalDetailsActivity.class, context.getClass());
        trackingState.getParams().putString("coachType", category.getCategoryString());
        intent.putExtra("tracking state", Parcels.wrap(trackingState));

        context.startActivity(intent);
    }

    /**
     * When the intent has no tracking state, a new one holding only the root activity name is
     * reported, so no goalName is added in that case.
     */
    private void trackScreen(@Nullable String goalKey) {
        TrackingState trackingState = Parcels.unwrap(getIntent().getParcelableExtra("tracking state"));
        if (trackingState != null) {
            trackingState.setRootActivityName(this.getString(StringIds.goal_details));

            if (goalKey != null) {
                // The completed flag picks which cached list to search: a goal opened as completed
                // is looked up among completed goals, and any other goal among the user's current
                // goals.
                FetchRequest fetchRequest = getIntent().getBooleanExtra("goal_completed_status_key", false) ? FetchRequest.GET_USER_COMPLETED_GOALS : FetchRequest.GET_USER_GOALS;
                NotificationDatum datum = QueryCache.instance.findFirstMatchWithFilter(fetchRequest, "",g -> isSameGoal(goalKey, g));
                // When no cached goal matches, the screen event is still sent, only without
                // goalName.
                if (datum != null) {
                    trackingState.getParams().putString(
                            "goalName",
                            datum.getTitle()
                    );
                }
            }

            MainApplication.getInstance().getAnalyticsTracker().trackScreen(
                    ScreenEventType.GOAL_DETAILS_SCREEN_CREATED,
                    trackingState
            );
        } else {
            MainApplication.getInstance().getAnalyticsTracker().trackScreen(
                    ScreenEventType.GOAL_DETAILS_SCREEN_CREATED,
                    TrackingState.ofRootActivityName(this.getString(StringIds.goal_details))
            );
        }
    }

    @Override
    protected void setupToolbar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(DrawableIds.back_toolbar_image);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        String goalKey = getIntent().getStringExtra("goal_key_key");
        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation.
        if (savedInstanceState == null) {
            // Without a goal URL the fragment is built from the category, key and recommended
            // flag. With a URL, the URL and completed flag are passed too, and both flags default
            // to false when absent.
            if (getIntent().getStringExtra("goal_url_key") == null) {
                replaceFragment(CoachGoalDetailsFragment.newInstance(
                        getIntent().getStringExtra("category_type_key"),
                        goalKey, getIntent().getBooleanExtra("is_recommended_key", false)), false);
            } else {
                replaceFragment(CoachGoalDetailsFragment.newInstanceWithStatus(
                        getIntent().getStringExtra("category_type_key"),
                        getIntent().getStringExtra("goal_url_key"),
                        goalKey,
                        getIntent().getBooleanExtra("goal_completed_status_key", false),
                        getIntent().getBooleanExtra("is_recommended_key", false)), false);
            }
        }

        // Catches any Throwable, so a failure while reading the tracking state or querying the
        // cache is only logged and onCreate still finishes.
        try {
            trackScreen(goalKey);
        } catch (Throwable e) {
            AppLog.logException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is shown with no items.
        return true;
    }
}
