package com.ralnoto.tracker.legacy.activities;

import androidx.fragment.app.Fragment;

import app.privacy.PrivacySettingsFragment;

/**
 * The privacy settings screen (PrivacySettingsFragment). Written from its caller, the
 * "functions/settings/.../privacy" deep link.
 */
public class SettingsPrivacyActivity extends BaseActivity {

    @Override
    protected Fragment getInitialFragment() {
        return new PrivacySettingsFragment();
    }
}
