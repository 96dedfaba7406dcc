package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.TrackWorkoutFragment;

/**
 * The bottom navigation's Track tab: starting a workout, optionally for a given activity (by key,
 * from a deep link or a reward's details).
 */
public class TrackOverviewActivity extends BaseActivity {

    private static final String EXTRA_ACTIVITY_KEY = "TrackOverviewActivity:ACTIVITY_KEY";

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String activityKey) {
        return new Intent(context, TrackOverviewActivity.class).putExtra(EXTRA_ACTIVITY_KEY, activityKey);
    }

    public static void startWithKey(@NonNull Context context, @NonNull String activityKey) {
        context.startActivity(createIntent(context, activityKey));
    }

    @Override
    protected Fragment getInitialFragment() {
        String activityKey = getIntent() != null ? getIntent().getStringExtra(EXTRA_ACTIVITY_KEY) : null;
        // Without a key the workout starts for the user's default activity.
        return activityKey != null ? TrackWorkoutFragment.newInstance(activityKey) : new TrackWorkoutFragment();
    }
}
