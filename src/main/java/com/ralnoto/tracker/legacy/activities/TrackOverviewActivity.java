package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.TrackWorkoutFragment;

import app.resources.StringIds;

/**
 * The "Track" tab of the bottom navigation: the workout start screen (TrackWorkoutFragment),
 * optionally with an activity type preselected by its key. Written from its callers
 * (BottomNavController, DeepLinkResolver, PurposeAndCommunityDetailsFragment) and the fragment,
 * which adds its live-map action to this screen's top bar.
 */
public class TrackOverviewActivity extends BaseActivity {

    private static final String WORKOUT_ACTIVITY_KEY = "WORKOUT_ACTIVITY_KEY";

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String activityKey) {
        Intent intent = new Intent(context, TrackOverviewActivity.class);
        intent.putExtra(WORKOUT_ACTIVITY_KEY, activityKey);
        return intent;
    }

    public static void startWithKey(@NonNull Context context, @NonNull String activityKey) {
        context.startActivity(createIntent(context, activityKey));
    }

    /** The tab's top bar is the custom one, as on the other tabs: it carries the live-map action. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBarController.setupTopBar(this, StringIds.trackingTitle, null, null, true);
    }

    @Nullable
    @Override
    protected Fragment getInitialFragment() {
        String key = getIntent().getStringExtra(WORKOUT_ACTIVITY_KEY);
        return TrackWorkoutFragment.newInstance(key != null ? key : "");
    }
}
