/*
 * Base fragment for a list of bar-chart cards. It builds `chartItems` in `onAttach`, with an
 * optional score placeholder at index 0. Subclasses fill the later items through `setItems`, and
 * `refresh` fills index 0 with health scores through `loadScores` and `onScoresLoaded`. Each
 * change calls the inherited `setupAdapter`, which rebuilds the adapter through `createAdapter`
 * from the current items. `chartItems` stays an immutable empty list until `onAttach` runs, so the
 * item methods rely on the fragment being attached first.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DefaultBarChartAdapter;

import com.ralnoto.tracker.legacy.holders.HealthScoreEntry;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.dummy.DefaultChartDataItem;
import com.ralnoto.tracker.legacy.model.dummy.ItemMyBodyTableList;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.resources.AppConfig;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.chat.MessageItemDecoration;

public abstract class BaseChartFragment extends AdapterListFragment {

    protected DefaultBarChartAdapter adapter;

    ProgressBar progressBar;

    /**
     * Replaced by a mutable ArrayList in onAttach; subclasses append their chart items after the
     * optional placeholder.
     */
    protected List<DefaultChartDataItem> chartItems = Collections.emptyList();

    protected String titleText = "";

    protected String subtitleText = "";

    protected CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Index of the first data chart item: with health score enabled, index 0 is the score
     * placeholder, so clearing and row matching start at 1; otherwise they start at 0.
     */
    private final int minIndex = AppConfig.isHealthScoreEnabled() ? 1 : 0;

    /**
     * Lets an enclosing TabsFragment rebuild its options menu for the tab now shown; any other
     * parent is ignored.
     */
    private void notifyParentRefresh() {
        if (getParentFragment() != null && getParentFragment() instanceof TabsFragment) {
            ((TabsFragment) getParentFragment()).refreshMenuForCurrentTab();
        }
    }

    /**
     * Returns the Disposable so refresh can add it to subscriptions, which onDetach clears.
     */
    private Disposable loadScores() {

        Map<String, String> queryMap = new HashMap<>();
        // The cutoff is the end of the current day, sent as an ISO UTC string in the "before"
        // parameter.
        Date tomorrow = DateUtils2.toEndOfDay(Calendar.getInstance());
        queryMap.put("before", DateUtils2.formatIsoUtc(tomorrow));

        // Empty lists are filtered out, so onScoresLoaded runs only with at least one score and
        // the scores already shown are kept when none arrive.
        return ApiService.getInstance().getHealthScores(queryMap)
                .compose(RxSchedulers.applySchedulers())
                .map(BaseChartFragment::extractScores)
                .filter(SafeValues::isNotEmpty)
                .subscribe(this::onScoresLoaded, this::onScoresError);
    }

    /**
     * A null result and null or empty data both become an empty list, which the filter in
     * loadScores then drops.
     */
    private static List extractScores(@Nullable UserHealthScoreResult result) throws Exception {
        if (result == null)
            return Collections.emptyList();

        List<DatumHealthScores> scores = result.getData();
        if (!SafeValues.isNotEmpty(scores)) {
            return Collections.emptyList();
        }
        return scores;
    }

    /**
     * getView may return null once the view is gone; the value is passed on unchanged.
     */
    private void onScoresError(Throwable e) throws Exception {
        View view = getView();
        ApiErrors.showErrorUnlessOffline(e, view, null);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {

        // A new adapter is built on every setupAdapter call, taking the current title, subtitle
        // and items.
        adapter = new DefaultBarChartAdapter(titleText, subtitleText);
        adapter.addAll(chartItems);
        // The decoration is added only while the recycler has no adapter, so repeated rebuilds do
        // not stack decorations.
        if (getRecyclerView().getAdapter() == null)
            getRecyclerView().addItemDecoration(new MessageItemDecoration(adapter));
        return adapter;
    }

    /**
     * Empties each item's entries but keeps the items themselves; starting at minIndex leaves
     * loaded scores in place when data rows are reloaded.
     */
    public void clearItems() {
        for (int i = minIndex; i < chartItems.size(); i++) {
            chartItems.get(i).clear();
        }
    }

    public <T extends ItemMyBodyTableList> void setItems(List<T> results) {
        clearItems();
        // Reverses the caller's list in place, so rows are added in the opposite order to the one
        // given and the caller's list stays reversed afterwards.
        Collections.reverse(results);
        for (T row : results) {
            for (int i = minIndex; i < chartItems.size(); i++) {
                DefaultChartDataItem chartItem = chartItems.get(i);
                // A row is added to every chart item whose title compares equal with ==; a row
                // that matches none is dropped.
                if (row.getTitle() == chartItem.getTitle()) {
                    chartItem.addItem(null, row);
                }
            }
        }
        setupAdapter();
    }

    public void showContent() {

        // Does nothing while the fragment is not visible, so the progress bar and list keep their
        // current state.
        if (!isVisible())
            return;

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        getRecyclerView().setVisibility(View.VISIBLE);
    }

    protected void addPlaceholder(List<DefaultChartDataItem> chartItems) {
        if (AppConfig.isHealthScoreEnabled()) {
            // Placeholder at index 0 that onScoresLoaded later fills with scores.
            chartItems.add(new DefaultChartDataItem(Integer.MIN_VALUE, null, null));
        }
    }

    public void showLoading() {

        if (!isVisible())
            return;

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        getRecyclerView().setVisibility(View.GONE);
    }

    public void onScoresLoaded(List<DatumHealthScores> results) {
        // Assumes index 0 is the placeholder added by addPlaceholder; refresh loads scores only
        // under the same health-score flag that adds it.
        DefaultChartDataItem priorityItem = chartItems.get(0);
        priorityItem.clear();
        for (DatumHealthScores score : results) {
            priorityItem.addItem(null, new HealthScoreEntry(score));
        }
        setupAdapter();
    }

    /**
     * Applies the range to every item, the placeholder included; pass false to defer the adapter
     * rebuild when more changes follow.
     */
    public void setPeriod(Date from, Date before, boolean setupAdapter) {

        for(DefaultChartDataItem item : chartItems) {
            item.setPeriod(from, before);
        }

        if(setupAdapter) {
            setupAdapter();
        }
    }

    public void refresh() {

        if (AppConfig.isHealthScoreEnabled()) {
            subscriptions.add(loadScores());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Resources resources = context.getResources();

        titleText = resources.getString(StringIds.chartTitle);
        subtitleText = resources.getString(StringIds.chartSubtitle);

        // Each attach starts with a fresh list, so items from an earlier attach are dropped.
        chartItems = new ArrayList<>();

        addPlaceholder(chartItems);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear disposes pending score requests but leaves the composite usable after a later
        // attach.
        subscriptions.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem weeklyItem = menu.findItem(ViewIds.weeklyItem);
        // The menu must contain all four ids; findItem returns null for a missing id and these
        // calls would then throw.
        weeklyItem.setVisible(true);
        menu.findItem(ViewIds.hiddenItem).setVisible(false);
        menu.findItem(ViewIds.visibleItem).setVisible(true);
        menu.findItem(ViewIds.secondHiddenItem).setVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Bound before super.onViewCreated so the progress bar is already set while the superclass
        // sets up the view.
        progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        super.onViewCreated(view, savedInstanceState);
        notifyParentRefresh();
    }
}
