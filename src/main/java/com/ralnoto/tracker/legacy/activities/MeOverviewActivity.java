package com.ralnoto.tracker.legacy.activities;

import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.MeDashboardFragment;

import app.listeners.Refreshable;

/**
 * The older "Me overview" screen: the Me dashboard (MeDashboardFragment, with the user header on
 * top). Written from its callers: the user header asks it to refreshFragment when tapped, and the
 * consent dialogs close it on back. Nothing in this version starts it.
 */
public class MeOverviewActivity extends BaseActivity {

    @Override
    protected Fragment getInitialFragment() {
        return new MeDashboardFragment();
    }

    public void refreshFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MeDashboardFragment.class.getName());
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }
}
