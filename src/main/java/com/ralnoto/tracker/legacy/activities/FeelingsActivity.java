package com.ralnoto.tracker.legacy.activities;

import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.CheckYourCoachFragment;

/**
 * The feelings ("mind") screen of the health score: the user's last feelings and the coach's
 * check-in.
 */
public class FeelingsActivity extends BaseActivity {

    @Override
    protected Fragment getInitialFragment() {
        return new CheckYourCoachFragment();
    }
}
