package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.comments.CommentsActivity;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;

/**
 * One achievement with its comments: the comments screen, started either from the achievement's
 * post (its "self" path) or from the achievement id. focusInput opens the comment input at once.
 */
public class AchievementDetailsActivity extends CommentsActivity {

    public static Intent createIntentForPost(@NonNull Context context, String postPath, String userId, boolean focusInput) {
        return createPostCommentsIntent(context, postPath, userId, focusInput)
                .setClass(context, AchievementDetailsActivity.class);
    }

    public static Intent createIntentForAchievement(@NonNull Context context, String achievementId, String userId, boolean focusInput) {
        return createObjectCommentsIntent(context, achievementId, ObjectKind.ACHIEVEMENT.getKind(), null, userId, focusInput)
                .setClass(context, AchievementDetailsActivity.class);
    }

    public static void startDetails(@NonNull Context context, String postPath, String userId, boolean focusInput) {
        context.startActivity(createIntentForPost(context, postPath, userId, focusInput));
    }
}
