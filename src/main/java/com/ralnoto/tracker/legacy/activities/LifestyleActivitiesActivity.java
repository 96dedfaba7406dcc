package com.ralnoto.tracker.legacy.activities;

import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.PeriodTabsFragment;

/**
 * The user's activities (lifestyle and period tabs), opened from the dashboard items, the
 * activities deep link and the lifestyle list. The referring screen comes in the "tracking state"
 * extra that BaseActivity's starters set.
 */
public class LifestyleActivitiesActivity extends BaseActivity {

    @Override
    protected Fragment getInitialFragment() {
        return new PeriodTabsFragment();
    }
}
