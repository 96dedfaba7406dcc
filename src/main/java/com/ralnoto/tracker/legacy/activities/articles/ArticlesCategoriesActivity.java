/*
 * Lists every ArticleCategory2 value as a tappable row, and each row opens
 * SingleArticleCategoryActivity for that category. start can be called from any context. title
 * turns an enum name into a sentence-case label, and the single-category screen also uses it for
 * its toolbar.
 */
package com.ralnoto.tracker.legacy.activities.articles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.zaldatix.mobile.mywellbeing.R;

import java.util.Locale;

import articles.ArticleCategory2;

/**
 * The article categories screen. Written from its caller (ArticlesCategoriesNavigator, which opens
 * it from any context): the categories an article can belong to (ArticleCategory2), each opening
 * its articles (SingleArticleCategoryActivity).
 */
public class ArticlesCategoriesActivity extends BaseActivity {

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, ArticlesCategoriesActivity.class);
        // A context that is not an Activity has no task to join, so without FLAG_ACTIVITY_NEW_TASK
        // Android refuses to start the activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The category's name as a title ("physicalhealth" is PHYSICAL_HEALTH: "Physical health"). */
    static String title(@NonNull ArticleCategory2 category) {
        String name = category.name().replace('_', ' ').toLowerCase(Locale.ROOT);
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    protected int getTitleResId() {
        return R.string.articles_categories_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is attached into BaseActivity's content_layout, so the articles_categories
        // container looked up next must be inside it.
        getLayoutInflater().inflate(R.layout.articles_carousel_layout, findViewById(R.id.content_layout), true);
        ViewGroup categories = findViewById(R.id.articles_categories);
        // Rows appear in the enum's declaration order. Each row is inflated unattached so that it
        // takes its layout params from categories, then added explicitly.
        for (ArticleCategory2 category : ArticleCategory2.values()) {
            TextView row = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.article_category_row, categories, false);
            row.setText(title(category));
            row.setOnClickListener(view -> startActivity(
                    SingleArticleCategoryActivity.createIntent(this, category.getValue())));
            categories.addView(row);
        }
    }
}
