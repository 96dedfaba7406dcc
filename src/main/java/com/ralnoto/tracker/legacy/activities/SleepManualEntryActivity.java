/*
 * Opens a manual sleep entry screen that hosts SleepEditFragment, either empty through start() or
 * for one sleep through startForSleep. The launch intent's extras become the fragment's arguments,
 * so the fragment reads the sleep id itself. onCreate applies branding, sets up the toolbar with
 * an Up arrow and sends analytics before the screen shows. Each time the options menu is prepared,
 * its two overflow items are hidden.
 */
package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.analytics.events.UserActionType;
import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.SleepEditFragment;

import org.parceler.Parcels;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SleepManualEntryActivity extends BaseActivity {

    public static void start(Context context) {
        Intent smIntent = new Intent(context, SleepManualEntryActivity.class);
        context.startActivity(smIntent);
    }

    /**
     * "SLEEP_ID" reaches the fragment because getInitialFragment passes every intent extra on as
     * the fragment's arguments.
     */
    public static void startForSleep(Context context, String sleepId) {
        Intent seIntent = new Intent(context, SleepManualEntryActivity.class);
        seIntent.putExtra("SLEEP_ID", sleepId);
        context.startActivity(seIntent);
    }

    @Override
    protected Fragment getInitialFragment() {
        SleepEditFragment fragment = new SleepEditFragment();
        if (getIntent() != null) {
            // The bundle is passed through as it is; start() puts no extras, so in that case no
            // sleep id arrives.
            fragment.setArguments(getIntent().getExtras());
        }
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return StringIds.sleep_manual_entry_title;
    }

    protected void configureToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_home_up);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        configureToolbar();

        // The navigation click is tracked only when the caller wrapped a TrackingState under
        // "tracking state", and neither start method here adds one; the screen-created event below
        // is sent on every creation.
        TrackingState state = Parcels.unwrap(getIntent().getParcelableExtra("tracking state"));
        if (state != null) {
            MainApplication.getInstance().getAnalyticsTracker().trackAction(UserActionType.TRACK_VIEW_NAVIGATION_ITEM_CLICKED, state);
        }
        MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.CREATE_MANUAL_SLEEP_SCREEN_CREATED,
                TrackingState.ofRootActivityName(getString(StringIds.screen_sleep_manual_entry)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back, so it closes this screen instead of opening a parent
                // screen.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The findItem results are used without a null check, so both ids must exist in whatever
        // menu was inflated for this activity.
        menu.findItem(ViewIds.action_overflow_primary).setVisible(false);
        menu.findItem(ViewIds.action_overflow_secondary).setVisible(false);
        return true;
    }
}
