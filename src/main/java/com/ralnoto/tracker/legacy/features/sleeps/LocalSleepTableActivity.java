package com.ralnoto.tracker.legacy.features.sleeps;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

import java.util.Date;

import app.resources.StringIds;
import sleep.screens.SleepListFragment;

/**
 * Lists the sleeps of one summary day (opened from a row of the sleep table); SleepListFragment
 * finishes this activity when the day has no sleeps left.
 */
public class LocalSleepTableActivity extends BaseActivity {

    private static final String KEY_SUMMARY_TIME = "SUMMARY_PERIOD";

    public static void launch(Context context, Date summaryDate) {
        Intent intent = new Intent(context, LocalSleepTableActivity.class);
        intent.putExtra(KEY_SUMMARY_TIME, summaryDate.getTime());
        context.startActivity(intent);
    }

    @Nullable
    @Override
    protected Fragment getInitialFragment() {
        return SleepListFragment.newInstance(getIntent().getLongExtra(KEY_SUMMARY_TIME, 0L));
    }

    @Override
    protected int getTitleResId() {
        return StringIds.sleepData;
    }
}
