/*
 * Shows an earned-versus-total achievements summary: the number earned, the catalog size and a
 * rounded percentage bar. loadData zips a catalog fetch with the user's achievement list, reduces
 * the pair to an EarnedCounts and shows a spinner in place of each number until the stream ends.
 * Views are bound in onViewCreated and unbound in onDestroyView, where pending loads are also
 * cleared. The host activity reruns the same load through Refreshable.refresh. The 'see all' row
 * appears only when at least one achievement is earned, and its text opens
 * EarnedAchievementsActivity.
 */
package com.ralnoto.tracker.legacy.features.achievements;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.beans.CatalogAchievementsResult;
import com.ralnoto.tracker.legacy.model.beans.EarnedAchievementsCount;
import com.ralnoto.tracker.legacy.utils.AchievementsHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.STTextProgressBar;

import app.listeners.Refreshable;

import app.challenge.CatalogRepository;
import app.challenge.CoachRepository;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.resources.LayoutIds;

public class CoachEarnedAchievementsFragment extends BaseFragment implements Refreshable {

    /**
     * Each field is filled from the fragment's view by ButterKnife.bind in onViewCreated and set
     * back to null by unbind.
     */
    @BindView(4931)
    FenveriaTextView currentValueTv;
    @BindView(6219)
    FenveriaTextView totalValueTv;
    @BindView(4930)
    ProgressBar currentValuePb;
    @BindView(6218)
    ProgressBar totalValuePb;
    @BindView(5727)
    STTextProgressBar progressValue;
    @BindView(5941)
    FenveriaTextView seeAllEarnedActionTv;
    @BindView(5940)
    ViewGroup seeAllEarnedActionRootLl;

    CompositeDisposable disposables = new CompositeDisposable();

    private Unbinder unbinder;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_coach_earned_achievements;
    }

    @Override
    public void refresh() {
        loadData();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Only clearing keeps the composite usable should the fragment be reused. In-flight loads
        // are also cancelled in onDestroyView.
        disposables.clear();
    }

    @Override
    public void onDestroyView() {

        // Pending loads are cancelled before unbinding, because their callbacks write to the views
        // that unbind sets to null.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        seeAllEarnedActionTv.setOnClickListener(v -> onSeeAllClicked(v));

        loadData();
    }

    private void onSeeAllClicked(@NonNull View view) {

        BaseAchievementsActivity.openActivity(getActivity(), EarnedAchievementsActivity.class);
    }

    private void loadData() {

        Map<String, String> requestParams = new HashMap<>();
        // The total shown is the size of the returned catalog data rather than a separate count,
        // so it is bounded by what comes back for this limit.
        requestParams.put("limit", String.valueOf(250));

        // zipWith pairs the first item of each source, and zip emits nothing if either source is
        // empty. defaultIfEmpty then supplies zero counts, which still pass through
        // onCountsLoaded. doOnTerminate restores the numbers after both success and error.
        disposables.add(CatalogRepository.getInstance().getCatalogAchievements(requestParams)
                .zipWith(CoachRepository.getInstance().getAchievementsList(),
                        (result, achievementsList) -> computeCounts(result, achievementsList))
                .defaultIfEmpty(new EarnedCounts())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> onLoadStart(disposable))
                .doOnTerminate(() -> hideLoading())
                .subscribe(counts -> onCountsLoaded(counts),
                        error -> onLoadError(error)));
    }

    private void onLoadStart(Disposable disposable) {

        showLoading();
    }

    /**
     * Total stays 0 when the catalog result is null or has no data. Earned counts the user's
     * achievements after filtering to the default categories. A NoGoalsCountException thrown in
     * that block is logged and leaves earned at 0, so the total still reaches the UI.
     */
    private static EarnedCounts computeCounts(CatalogAchievementsResult result, AchievementsList achievementsList) {

        EarnedCounts counts = new EarnedCounts();

        if (result != null && SafeValues.isNotEmpty(result.getData())) {
            counts.setTotal(result.getData().size());
        }

        try {
            EarnedAchievementsCount earnedAchievementsCount = new EarnedAchievementsCount();
            earnedAchievementsCount.setData(CoachRepository.filterByCategories(achievementsList,
                    AchievementsHelper.defaultCategories()));

            counts.setEarned(earnedAchievementsCount.getCount());
        } catch (AchievementsList.NoGoalsCountException e) {

            AppLog.logException(e);
        }

        return counts;
    }

    private void onCountsLoaded(EarnedCounts counts) {

        int earned = counts.getEarned();
        int total = counts.getTotal();

        setCurrentValue(earned);
        setTotalValue(total);
        updateProgress(earned, total);
        // Hides the 'see all' row when nothing is earned, so an empty earned list cannot be opened
        // from here.
        setSeeAllVisible(earned > 0);
    }

    private void onLoadError(Throwable error) {

        AppLog.logException(error);

        // On failure the number views keep their earlier text, and only the see-all row is hidden.
        setSeeAllVisible(false);
    }

    private void setCurrentValue(int current) {

        currentValueTv.setText(String.valueOf(current));
    }

    private void setTotalValue(int total) {

        totalValueTv.setText(String.valueOf(total));
    }

    private void updateProgress(int current, int total) {

        // Example: 3 earned of 8 gives 37.5, which rounds to 38. Without the zero-total guard, 5
        // of 0 would give float Infinity, which Math.round turns into Integer.MAX_VALUE.
        if (total == 0 || current == 0) {
            setProgress(0);
        } else {
            float percent = ((float) current / total * 100.0F);
            setProgress(Math.round(percent));
        }
    }

    private void setProgress(int progress) {

        progressValue.setProgress(progress);
    }

    private void showLoading() {

        currentValuePb.setVisibility(View.VISIBLE);
        currentValueTv.setVisibility(View.GONE);

        totalValuePb.setVisibility(View.VISIBLE);
        totalValueTv.setVisibility(View.GONE);
    }

    private void hideLoading() {

        currentValuePb.setVisibility(View.GONE);
        currentValueTv.setVisibility(View.VISIBLE);

        totalValuePb.setVisibility(View.GONE);
        totalValueTv.setVisibility(View.VISIBLE);
    }

    private void setSeeAllVisible(boolean visible) {

        if (visible) {

            seeAllEarnedActionRootLl.setVisibility(View.VISIBLE);
        } else {

            seeAllEarnedActionRootLl.setVisibility(View.GONE);
        }
    }

    /**
     * Mutable pair filled by computeCounts; a fresh instance, with both values 0, is also the
     * default when the zip emits nothing.
     */
    private static class EarnedCounts {

        private int earned;
        private int total;

        int getEarned() {
            return earned;
        }

        int getTotal() {
            return total;
        }

        void setEarned(int earned) {
            this.earned = earned;
        }

        void setTotal(int total) {
            this.total = total;
        }
    }
}
