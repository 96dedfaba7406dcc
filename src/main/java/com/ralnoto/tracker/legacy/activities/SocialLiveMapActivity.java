/*
 * Shows LiveMapFragment behind an action bar with an Up arrow, and can pass the fragment a title
 * resource id given to start(). Screen creation is reported to analytics, and the options menu
 * comes from menu_social_live_map. After a location permission result, a sticky RefreshMap is
 * posted on the EventBus when permission is held.
 */
package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.LiveMapFragment;
import com.ralnoto.tracker.legacy.model.beans.RefreshMap;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;

public class SocialLiveMapActivity extends BaseActivity {


    /**
     * The key is prefixed with the class simple name.
     */
    private static final String EXTRA_TITLE_RES_KEY = SocialLiveMapActivity.class.getSimpleName() + "ACTIVITY_TOOLBAR_TITLE_RES_KEY";

    public static void start(Context context, int resId) {
        Intent smIntent = new Intent(context, SocialLiveMapActivity.class);
        smIntent.putExtra(EXTRA_TITLE_RES_KEY, resId);
        context.startActivity(smIntent);
    }

    @Override
    protected Fragment getInitialFragment() {
        LiveMapFragment f = new LiveMapFragment();
        if (getIntent() != null) {

            // -1 is the "no title" marker, and SocialActivity.openLiveMap passes exactly that; the
            // fragment then gets no arguments at all.
            int titleResId = getIntent().getIntExtra(EXTRA_TITLE_RES_KEY, -1);
            if (titleResId != -1) {
                Bundle bundle = new Bundle();
                // "TITLE_RES_ID" is the key the fragment receives; it is set only for a real
                // resource id.
                bundle.putInt("TITLE_RES_ID", titleResId);
                f.setArguments(bundle);
            }
        }
        return f;
    }

    @Override
    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableIds.ic_home_up);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.SOCIAL_LIVE_MAP_SCREEN_CREATED,
                TrackingState.ofRootActivityName(getString(StringIds.screen_social_live_map)));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_social_live_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes the screen through the inherited Back handling.
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The requested flag is reset on every result, before the request code is checked, so
        // results for other codes only do this.
        MainApplication.getInstance().getSettings().setLocationPermissionRequested(Boolean.FALSE);

        if (PermissionHelper.isLocationCode(requestCode)) {
            if (PermissionHelper.hasLocationPermissions(this)) {
                // Posted sticky, so a map subscriber that registers after this point still
                // receives the refresh.
                de.greenrobot.event.EventBus.getDefault().postSticky(new RefreshMap());
            }
            PermissionHelper.handleLocationResult(grantResults);
            // Location is requested again only after a grant.
            if (PermissionHelper.hasLocationPermissions(this)) {
                PermissionHelper.requestLocation(this);
            }
        }
    }
}
