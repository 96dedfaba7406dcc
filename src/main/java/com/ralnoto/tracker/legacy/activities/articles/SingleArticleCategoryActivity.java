package com.ralnoto.tracker.legacy.activities.articles;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

/**
 * The articles of one category. Written from its callers (ArticlesSectionMapper's "see related
 * articles" row and the "functions/coach/articles/&lt;id&gt;" deep link), which hand over the
 * category as ARTICLE_CATEGORY_KEY; the article list of the screen has no source in the tree.
 */
public class SingleArticleCategoryActivity extends BaseActivity {

    public static final String ARTICLE_CATEGORY_KEY = "ARTICLE_CATEGORY_KEY";

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String category) {
        return new Intent(context, SingleArticleCategoryActivity.class)
                .putExtra(ARTICLE_CATEGORY_KEY, category);
    }
}
