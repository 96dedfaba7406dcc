package com.ralnoto.tracker.legacy.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * The lifestyle questions screen of the health score. Written from its callers
 * (HealthScoreFragment2.onClick, the "functions/me/lifestyle/questions" deep link); the
 * questionnaire itself (layout activity_my_lifestyle_questions) has no source in the tree.
 */
public class MeLifestyleQuestionsActivity extends BaseActivity {

    public static void start(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, MeLifestyleQuestionsActivity.class));
    }
}
