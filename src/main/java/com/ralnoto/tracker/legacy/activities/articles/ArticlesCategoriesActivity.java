package com.ralnoto.tracker.legacy.activities.articles;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

/**
 * The article categories screen. Written from its caller (ArticlesCategoriesNavigator, which opens
 * it from any context); the category list of the screen has no source in the tree.
 */
public class ArticlesCategoriesActivity extends BaseActivity {

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, ArticlesCategoriesActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
