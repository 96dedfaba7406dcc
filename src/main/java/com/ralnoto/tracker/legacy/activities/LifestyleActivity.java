package com.ralnoto.tracker.legacy.activities;

import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.LifestyleFragment;

/**
 * The lifestyle screen of the health score: the user's activity lifestyle for the chosen period.
 */
public class LifestyleActivity extends BaseActivity {

    @Override
    protected Fragment getInitialFragment() {
        return new LifestyleFragment();
    }
}
