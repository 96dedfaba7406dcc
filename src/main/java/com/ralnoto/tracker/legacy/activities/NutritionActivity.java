package com.ralnoto.tracker.legacy.activities;

import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.NutritionFragment;

/**
 * The nutrition screen of the health score: the nutrition questionnaire and its score chart
 * (NutritionFragment). Written from its callers (HealthScoreFragment2, the
 * "functions/me/lifestyle/nutrition" deep link, CoachOverviewEvent).
 */
public class NutritionActivity extends BaseActivity {

    @Override
    protected Fragment getInitialFragment() {
        return new NutritionFragment();
    }
}
