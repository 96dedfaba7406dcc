/*
 * Shows the rewards sections fragment under the rewards title, with a branded theme and a toolbar
 * acting as the action bar. The static start method launches it with FLAG_ACTIVITY_CLEAR_TOP.
 * onCreate first lets the base class build the screen, then applies branding and wires the
 * toolbar. The toolbar's navigation click then leads up to the parent activity in the same task. A
 * screen-created analytics event is logged at the end of onCreate.
 */
package com.ralnoto.tracker.legacy.activities.rewards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import app.points3.SectionsFragment;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class RewardsOverviewActivity extends BaseActivity {

    //-------------------------------------------------------------------------
    // Initialisation
    //-------------------------------------------------------------------------

    @Override
    protected Fragment getInitialFragment() {
        return SectionsFragment.newInstance();
    }

    @Override
    protected int getTitleResId() {
        return StringIds.rewardsTitle;
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, RewardsOverviewActivity.class);
        // With CLEAR_TOP, if an instance already runs in the current task, the activities above it
        // are closed rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //-------------------------------------------------------------------------
    // Views and Actions
    //-------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating items or calling super, so this override adds nothing to
        // the menu.
        return true;
    }

    private void navigateUp(View v) {
        // navigateUpFromSameTask resolves the parent activity declared for this activity and
        // returns to it within the current task.
        NavUtils.navigateUpFromSameTask(this);
    }

    //-------------------------------------------------------------------------
    // Lifecycle
    //-------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInstance is called with this activity before applyTheme; its return value is not
        // kept.
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        // findViewById returns null when the layout has no view with this id. The null checks
        // below cover that case and the resulting null action bar.
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableIds.homeAsUpIcon);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        if (toolbar != null) {
            // The navigation click listener is set on the toolbar itself, so taps on the up icon
            // go to navigateUp.
            toolbar.setNavigationOnClickListener((v) -> {
                navigateUp(v);
            });
        }
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.REWARDS_OVERVIEW_SCREEN_CREATED, TrackingState.of(getClass(), getClass()));
    }

}
