/*
 * Shows a list of splits in SplitsFragment: start() puts the splits into the intent and onCreate
 * hands them to a new fragment. The fragment is added only when there is no saved state, because
 * after recreation the fragment manager restores the earlier one. The screen-created analytics
 * event is still sent on every creation.
 */
package com.ralnoto.tracker.legacy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.SplitsFragment;
import com.ralnoto.tracker.legacy.model.beans.Split;

import java.util.ArrayList;

import app.base.ToolbarActivity;

import app.resources.MainApplication;

public class SplitsActivity extends ToolbarActivity {

    public static void start(final Activity activity, ArrayList<Split> splits) {
        final Intent intent = new Intent(activity, SplitsActivity.class);
        intent.putExtra("splits_bundle_key", splits);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            // This is null when the activity was started without the extra, and it is passed on as
            // it is.
            final ArrayList<Split> splits = intent.getParcelableArrayListExtra("splits_bundle_key");

            final SplitsFragment fragment = SplitsFragment.newInstance(splits);
            replaceFragment(fragment);
        }

        MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.SPLITS_SCREEN_CREATED,
                TrackingState.of(this.getClass(), this.getClass()));
    }
}
