/*
 * Shows a three-column preview of upcoming achievements with a link to the full upcoming list.
 * loadData fetches the user's current achievements in the default categories and turns them into
 * rows. It then trims the rows to six or tops them up from further achievement data, fetches each
 * row's icon one at a time in order, and hands the collected list to the adapter. A progress bar
 * replaces the grid from subscription until the stream ends, whether it succeeds or fails, and
 * errors are only logged. Refreshable.refresh reruns the same load.
 */
package com.ralnoto.tracker.legacy.features.achievements;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.achievements.AchievementRow;

import com.ralnoto.tracker.legacy.common.CatalogImageLoader;
import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.AchievementsHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import app.listeners.Refreshable;

import app.challenge.CoachRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.resources.ViewIds;
import app.resources.LayoutIds;

public class CoachUpcomingAchievementsFragment extends BaseFragment implements Refreshable {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AchievementsAdapter adapter;
    /**
     * Each load adds its subscription here; onDestroy cancels whatever is still pending.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_coach_upcoming_achievements;
    }

    @Override
    public void refresh() {

        loadData();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        View container = view.findViewById(ViewIds.upcoming_achievements_root);
        progressBar = view.findViewById(ViewIds.progress_bar);

        View.OnClickListener seeAllClickListener = v -> onSeeAllClicked(v);

        container.findViewById(ViewIds.see_all_upcoming_action_tv).setOnClickListener(seeAllClickListener);
        recyclerView = container.findViewById(ViewIds.upcoming_achievements_rv);
        // Three columns, so a six-item preview fills two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new AchievementsAdapter();
        adapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    private void onSeeAllClicked(@NonNull View view) {

        BaseAchievementsActivity.openActivity(getActivity(),
                UpcomingAchievementsActivity.class);
    }

    private void loadData() {

        // singleOrError requires exactly one list from buildList's source, otherwise the error is
        // only logged and the grid keeps its old items. flattenAsObservable plus concatMap fetch
        // icons one row at a time in order, and toList gathers the rows back.
        Disposable subscription = CoachRepository.getInstance().getCurrentAchievements(AchievementsHelper.defaultCategories())
                .map(AchievementsList::getData)
                .flatMap(data -> buildList(data))
                .singleOrError()
                .flattenAsObservable(data -> asIterable(data))
                .concatMap(target -> loadIcon(target))
                .toList()
                .toObservable()
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> onLoadStart(disposable))
                .doOnTerminate(() -> showContent())
                .subscribe(items -> showItems(items),
                        error -> AppLog.logException(error));

        disposables.add(subscription);
    }

    /**
     * Narrows the row list to an Iterable for flattenAsObservable.
     */
    private static Iterable<AchievementRow> asIterable(List<AchievementRow> data) {

        return data;
    }

    // always shows six items, topping up with further achievements when fewer are available
    private ObservableSource<List<AchievementRow>> buildList(List<AchievementsList.Datum> data) {

        // Example: 8 rows become the first 6, 4 rows ask loadPlaceholders for 2 more, and exactly
        // 6 rows pass through unchanged.
        List<AchievementRow> items = AchievementsHelper.toAchievementItems(data);

        if (items.size() > 6) {

            return Observable.just(items.subList(0, 6));
        } else if (items.size() < 6) {

            return loadPlaceholders(items, 6 - items.size());
        } else {

            return Observable.just(items);
        }
    }

    private Observable<List<AchievementRow>> loadPlaceholders(List<AchievementRow> items, int count) {

        // Requests exactly the shortfall and appends the results to the same list that buildList
        // produced.
        return AchievementsHelper.fetchAchievementsData(count)
                .map(data -> appendAchievements(items, data));
    }

    /**
     * Catalog entries missing from local storage, and achievements the preview already shows (the
     * upcoming list holds the current ones too), are skipped, so the result can hold fewer than
     * six items. The catalog name replaces the raw achievement key only when it is non-empty.
     */
    private static List appendAchievements(List<AchievementRow> items, List<AchievementsList.Datum> data) {

        for (AchievementsList.Datum datum : data) {

            String title = datum.getAchievement();
            CatalogAchievement catalogAchievement = LocalDataStore.getAchievement(datum.getAchievement(), datum.getTier());

            // The duplicate check compares achievement keys only, so a different tier of an
            // achievement already in items is also skipped.
            if (catalogAchievement != null && CollectionUtils.findMatch(items, row -> TextUtils.equals(datum.getAchievement(), row.getDatum().getAchievement())) == null) {
                if (!TextUtils.isEmpty(catalogAchievement.getName())) {

                    title = catalogAchievement.getName();
                }

                items.add(new AchievementRow(datum, 0d, catalogAchievement.getIcon(), title));
            }
        }

        return items;
    }

    private Observable<AchievementRow> loadIcon(AchievementRow target) {

        // A null or empty href passes the row through untouched. A single leading slash is
        // stripped before the fetch, so "/img/a.png" becomes "img/a.png". A fetch error returns
        // the row unchanged, so one failed icon does not fail the whole list.
        String href = target.getDatum().getIcon();

        if (href == null || href.length() < 1) {

            return Observable.just(target);
        }

        return CatalogImageLoader.fetchHref(href.startsWith("/") ? href.substring(1) : href, "image")
                .map(data -> applyIcon(target, data))
                .onErrorReturnItem(target);
    }

    private static AchievementRow applyIcon(AchievementRow target, String data) {

        // An empty string from the loader leaves the row unchanged. A non-empty result is written
        // as the icon of the row's datum.
        if (!data.isEmpty()) {

            target.getDatum().setIcon(data);
        }

        return target;
    }

    private void onLoadStart(Disposable disposable) {

        showLoading();
    }

    private void showItems(@NonNull List<AchievementRow> items) {

        // Replaces the whole list, and notifyDataSetChanged redraws every cell.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void showLoading() {

        progressBar.setVisibility(View.VISIBLE);
        // The grid is hidden while loading and shown again by showContent when the stream
        // terminates.
        recyclerView.setVisibility(View.GONE);
    }

    private void showContent() {

        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
