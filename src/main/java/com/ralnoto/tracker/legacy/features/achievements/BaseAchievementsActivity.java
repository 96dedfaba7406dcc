package com.ralnoto.tracker.legacy.features.achievements;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.Comparator;
import java.util.List;

import app.adapters.BaseAchievementsAdapter;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A list of the user's achievements (earned or upcoming): the screen refreshes and loads its
 * summary on creation, shows a progress bar while loading and hands the loaded list to the
 * subclass to sort and bind. Opened with BaseActivity.openActivity.
 */
public abstract class BaseAchievementsActivity extends BaseActivity {

    protected final CompositeDisposable disposables = new CompositeDisposable();

    private BaseAchievementsAdapter adapter;

    private ProgressBar progressBar;

    protected abstract BaseAchievementsAdapter createAdapter();

    /** Drops the cached list so the next load fetches it again. */
    protected abstract void refreshSummary();

    protected abstract void loadSummary();

    protected abstract void bindAchievements(@NonNull BaseAchievementsAdapter adapter, @NonNull List<AchievementsList.Datum> data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = setContentLayout(com.zaldatix.mobile.mywellbeing.R.layout.activity_achievements_list);
        progressBar = root.findViewById(com.zaldatix.mobile.mywellbeing.R.id.achievements_progress);
        RecyclerView list = root.findViewById(com.zaldatix.mobile.mywellbeing.R.id.achievements_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        list.setAdapter(adapter);

        refreshSummary();
        loadSummary();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Loads the list, then hides the progress bar and binds the data; an error is only logged.
     */
    protected void subscribeWithProgress(@NonNull Observable<AchievementsList> source, @NonNull Class<AchievementsList> resultType) {
        disposables.add(source
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    hideProgress();
                    bindAchievements(adapter, SafeValues.emptyListIfNull(resultType.cast(result).getData()));
                }, error -> {
                    hideProgress();
                    AppLog.logException(error);
                }));
    }

    /**
     * Orders earned achievements by their earned time, latest first; a missing time sorts last.
     */
    static class EarnedTimeComparator implements Comparator<AchievementsList.Datum> {
        @Override
        public int compare(AchievementsList.Datum left, AchievementsList.Datum right) {
            return SafeValues.stringOrEmpty(right.getEarnedTime()).compareTo(SafeValues.stringOrEmpty(left.getEarnedTime()));
        }
    }

    /**
     * Orders achievements by progress towards their catalog target, lowest first.
     */
    static class ProgressComparator implements Comparator<AchievementsList.Datum> {
        @Override
        public int compare(AchievementsList.Datum left, AchievementsList.Datum right) {
            return Double.compare(progress(left), progress(right));
        }

        private static double progress(AchievementsList.Datum datum) {
            CatalogAchievement catalog = datum.getAchievement() == null || datum.getTier() == null
                    ? null : LocalDataStore.getAchievement(datum.getAchievement(), datum.getTier());
            Integer target = catalog == null ? null : catalog.getTargetValue();
            double value = datum.getValue() == null ? 0.0 : datum.getValue();
            return target == null || target == 0 ? 0.0 : value / target;
        }
    }
}
