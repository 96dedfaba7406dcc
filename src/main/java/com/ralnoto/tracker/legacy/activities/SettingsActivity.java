package com.ralnoto.tracker.legacy.activities;

import androidx.fragment.app.Fragment;

import app.privacy.ProfileFragment;

/**
 * The settings screen opened from the home settings gear, the settings deep link and the
 * settings navigator: the profile pager (edit profile, user profile, settings and the injected
 * fourth page) in ProfileFragment.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected Fragment getInitialFragment() {
        return new ProfileFragment();
    }
}
