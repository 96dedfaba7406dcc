/*
 * Hosts the unified coaching goals list in a CoachGoalsUnifiedViewFragment, with a back arrow that
 * finishes the activity. The start helpers differ only in the extra they add: none, a custom title
 * resource, or a category string. getTitleResId reads the title extra back, and a goals screen
 * event is reported on every creation.
 */
package com.ralnoto.tracker.legacy.activities.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.coach.CoachGoalsUnifiedViewFragment;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;

public class CoachGoalsUnifiedViewActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CoachGoalsUnifiedViewActivity.class);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, int titleResId) {
        Intent intent = new Intent(context, CoachGoalsUnifiedViewActivity.class);
        intent.putExtra("custom_title_res_id_key", titleResId);
        context.startActivity(intent);
    }

    /**
     * The category goes under the same key the other coach activities use; this class does not
     * read it itself.
     */
    public static void startWithCategory(Context context, Category category) {
        Intent intent = new Intent(context, CoachGoalsUnifiedViewActivity.class);
        intent.putExtra("category_type_key", category.getCategoryString());
        context.startActivity(intent);
    }

    @Override
    protected Fragment getInitialFragment() {
        // A new fragment is built without arguments each time.
        return new CoachGoalsUnifiedViewFragment();
    }

    @Override
    protected int getTitleResId() {
        // Falls back to coaching_goals when no custom title was given. For example,
        // startWithTitle(context, id) shows id, while start and startWithCategory show
        // coaching_goals.
        int title = StringIds.coaching_goals;
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getIntExtra("custom_title_res_id_key", title);
        }
        return title;
    }

    @Override
    protected void setupToolbar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(DrawableIds.back_toolbar_image);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAnalyticsTracker()
                .trackScreen(
                        ScreenEventType.GOALS_SCREEN_CREATED,
                        TrackingState.ofRootActivityName(this.getString(StringIds.goals))
                );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity directly instead of going through back handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
