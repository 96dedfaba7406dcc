/*
 * Turns the category string from the intent into an ArticleCategory2 and closes the screen when
 * nothing matches. For a known category it fetches up to MAX_ITEM_COUNT catalog items and maps
 * each through TrackerCardMapper, keeping only those that become an Article2. The list is shown
 * with ProgramsAdapter, whose clicks open ProgramDetailsActivity with the item's id. The request's
 * subscription is kept in a CompositeDisposable that onDestroy clears.
 */
package com.ralnoto.tracker.legacy.activities.articles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.shared.features.programs.programDetails.ui.ProgramDetailsActivity;
import com.zaldatix.mobile.mywellbeing.R;

import java.util.ArrayList;
import java.util.List;

import app.articles.ArticlesRepository;
import app.category.mapping.TrackerCardMapper;
import app.di4.RetrofitServices;
import app.programs2.ProgramsAdapter;
import app.programs8.ArticleNetworkDataSource;
import articles.ArticleCategory2;
import articles2.Article2;
import clock.SystemTimeProvider;
import domain.DomainModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

/**
 * The articles of one category. Written from its callers (ArticlesSectionMapper's "see related
 * articles" row, the "functions/coach/articles/&lt;id&gt;" deep link and the categories screen),
 * which hand over the category as ARTICLE_CATEGORY_KEY: the catalog's articles of that category
 * (ArticlesRepository), each opening its details as home's articles row does.
 */
public class SingleArticleCategoryActivity extends BaseActivity {

    /**
     * Callers must put a string equal to some ArticleCategory2.getValue(), otherwise the screen
     * finishes at once.
     */
    public static final String ARTICLE_CATEGORY_KEY = "ARTICLE_CATEGORY_KEY";

    /** At most this many articles are asked for, as the subcategory articles section does. */
    private static final int MAX_ITEM_COUNT = 250;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String category) {
        return new Intent(context, SingleArticleCategoryActivity.class)
                .putExtra(ARTICLE_CATEGORY_KEY, category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.single_article_category_layout, findViewById(R.id.content_layout), true);
        String value = getIntent().getStringExtra(ARTICLE_CATEGORY_KEY);
        ArticleCategory2 category = null;
        // The loop does not break, so if two categories shared a value the last one would win. A
        // missing extra gives null, every equals check is false, and category stays null.
        for (ArticleCategory2 each : ArticleCategory2.values()) {
            if (each.getValue().equals(value)) {
                category = each;
            }
        }
        // An unknown or missing category is logged and the screen finishes before any request is
        // made.
        if (category == null) {
            AppLog.logInfo("Unknown article category: " + value);
            finish();
            return;
        }
        setToolbarTitle(ArticlesCategoriesActivity.title(category));
        View progress = findViewById(R.id.articles_progress);
        RecyclerView list = findViewById(R.id.articles_rv);
        // The click callback is a Kotlin function, so it must return Unit.INSTANCE.
        ProgramsAdapter adapter = new ProgramsAdapter(new SystemTimeProvider(), id -> {
            startActivity(ProgramDetailsActivity.Companion.createIntent(this, id));
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        TrackerCardMapper mapper = new TrackerCardMapper(this);
        // Results are observed on the main thread, so both callbacks may touch views directly.
        disposables.add(new ArticlesRepository(new ArticleNetworkDataSource(new RetrofitServices()))
                .fetchArticlesByCategory(MAX_ITEM_COUNT, category)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(collection -> {
                    List<Article2> articles = new ArrayList<>();
                    for (DomainModel item : collection.getItems()) {
                        Article2 article = mapper.map(item);
                        // The mapper returns null for items it cannot turn into an article, and
                        // those are dropped. For example, 10 items with 3 unmappable show 7 rows.
                        if (article != null) {
                            articles.add(article);
                        }
                    }
                    progress.setVisibility(View.GONE);
                    adapter.setItems(articles);
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    // The progress view is hidden on failure too, so it never spins forever, and
                    // the list stays empty.
                    progress.setVisibility(View.GONE);
                    AppLog.logException(throwable);
                }));
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy drops a pending request, so its callback cannot reach
        // the views of a destroyed screen.
        disposables.clear();
        super.onDestroy();
    }
}
