package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.di4.ComponentEntryPoint;

/**
 * The profile pager of the Me overview; analytics events name it as the referrer of the settings
 * screen (SettingsEvent). Written from its callers: the injector (LegacyInjector) sets the launch
 * intent through FragmentIntentSetter.
 */
public class ProfilePagerFragment extends Fragment {

    Intent launchIntent;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((ComponentEntryPoint) context.getApplicationContext()).getComponentBuilder().inject(this);
    }
}
