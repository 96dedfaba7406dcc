/*
 * Hosts the manual steps entry screen: the base activity shows the fragment and title returned
 * here, while this class themes the screen, sets up a toolbar with up navigation, records
 * analytics on creation and hides the two manual-entry menu actions.
 */
package com.ralnoto.tracker.legacy.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;
import com.ralnoto.tracker.legacy.activities.BaseActivity;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.StepsManualEntryWrapFragment;

import org.parceler.Parcels;

public class StepsManualEntryActivity extends BaseActivity {
    @Override
    protected Fragment getInitialFragment() {
        return new StepsManualEntryWrapFragment();
    }

    @Override
    protected int getTitleResId() {
        return StringIds.stepsManualEntryTitle;
    }

    /**
     * The home indicator and up buttons are set only when setSupportActionBar left an action bar
     * in place.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.homeAsUpIndicator);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is applied after super.onCreate, then the toolbar is set up.
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);
        setupToolbar();
        // The caller may pass a Parceler-wrapped TrackingState; the navigation click is recorded
        // only when one arrives, while the screen event below is recorded on every creation.
        Parcelable state = getIntent().getParcelableExtra("tracking state");
        final TrackingState trackingState = Parcels.unwrap(state);
        if (trackingState != null) {
            MainApplication.getInstance().getAnalyticsTracker().trackAction(UserActionType.TRACK_VIEW_NAVIGATION_ITEM_CLICKED, trackingState);
        }
        MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.TRACK_ADD_STEPS_SCREEN_CREATED, TrackingState.of(this.getClass(), this.getClass()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.manualEntryMenu, menu);
        return true;
    }

    /**
     * The toolbar's home button behaves like the back button; other items fall through to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both manual-entry actions from the inflated menu are hidden each time the menu is prepared;
     * returning true keeps the menu shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds.manualEntryActionPrimary).setVisible(false);
        menu.findItem(ViewIds.manualEntryActionSecondary).setVisible(false);
        return true;
    }
}
