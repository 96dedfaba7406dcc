package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ixrotia.DevicesTabsFragment;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import org.parceler.Parcels;

/**
 * The connections screen: services and Bluetooth devices in two tabs (DevicesTabsFragment).
 * Written from its callers (SettingsFragment, ManualEntryMenuFragment, SleepNavigator,
 * TrackersNavigator, GoalTrackingPrompt, the deep link resolver): the extras it reads are
 * OPEN_DEVICES_TABS (open on the Bluetooth tab), "tracking state" (read by DevicesFragment) and
 * HIDE_BOTTOM_NAVIGATION_KEY (read by BaseActivity and handed on by DevicesFragment).
 */
public class SettingsConnectionsActivity extends BaseActivity {

    public static void start(Context context, boolean openDevicesTabs, TrackingState trackingState) {
        Intent intent = new Intent(context, SettingsConnectionsActivity.class);
        intent.putExtra(DevicesTabsFragment.OPEN_DEVICES_TABS, openDevicesTabs);
        intent.putExtra("tracking state", Parcels.wrap(trackingState));
        context.startActivity(intent);
    }

    @Override
    protected Fragment getInitialFragment() {
        return DevicesTabsFragment.newInstance(
                getIntent().getBooleanExtra(DevicesTabsFragment.OPEN_DEVICES_TABS, false));
    }
}
