package com.ralnoto.tracker.legacy.activities;

import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.DashboardFragment;

/**
 * The stress screen of the health score: the stress score chart and the last feelings check-in
 * (DashboardFragment, which charts only the STRESS scores). Written from its callers
 * (HealthScoreFragment2, the "functions/me/lifestyle/stress" deep link, CoachOverviewEvent).
 */
public class StressActivity extends BaseActivity {

    @Override
    protected Fragment getInitialFragment() {
        return new DashboardFragment();
    }
}
