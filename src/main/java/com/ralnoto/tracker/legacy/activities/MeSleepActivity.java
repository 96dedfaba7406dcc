package com.ralnoto.tracker.legacy.activities;

import androidx.fragment.app.Fragment;

import sleep.screens.SummaryPagerFragment;

/**
 * The user's sleep overview: sleep summaries by period.
 */
public class MeSleepActivity extends BaseActivity {

    @Override
    protected Fragment getInitialFragment() {
        return new SummaryPagerFragment();
    }
}
