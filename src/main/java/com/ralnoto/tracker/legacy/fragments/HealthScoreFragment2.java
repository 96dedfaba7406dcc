/*
 * Builds a health score screen from three child fragments (a bar chart, a capsule navigation list
 * and a bulls-eye chart) and fills them from one health scores request. onCreateView creates the
 * navigation items and the list fragment, places all three children, and then starts the first
 * request. That order matters because placement needs the list fragment and the request reads its
 * parameters from the bar chart fragment. Each response updates the chart points, the four
 * subscore items and the bulls-eye values. Refresh events, the sticky refresh event and the
 * refresh menu item all restart the request, dropping any earlier one.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.chart3.ChartDataBuilder;
import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity;
import com.ralnoto.tracker.legacy.activities.MeLifestyleQuestionsActivity;
import com.ralnoto.tracker.legacy.activities.MeSleepActivity;
import com.ralnoto.tracker.legacy.activities.NutritionActivity;
import com.ralnoto.tracker.legacy.activities.StressActivity;
import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.Subscores;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshHealthscoreStickyEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class HealthScoreFragment2 extends Fragment implements View.OnClickListener {
    /**
     * The fragment tags are the simple class names of the child fragment types.
     */
    private static final String chartTag = BullsEyeFragment.class.getSimpleName();
    private static final String lifestyleTag = BarChartFragment.class.getSimpleName();
    private static final String navigationTag = CapsuleListFragment.class.getSimpleName();
    private BullsEyeFragment chartFragment;
    /**
     * Collects health score requests. It is cleared and disposed only in onDestroy, not when the
     * view is destroyed.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds the latest request, so refreshScores can remove it from the composite before starting
     * the next one.
     */
    private Disposable healthScoreSubscription;
    /**
     * These items get their progress from the subscores. The same objects are handed to the list
     * fragment, which is refreshed after they change.
     */
    private NavigationSectionDataItem movementItem;
    private NavigationSectionDataItem nutritionItem;
    private CapsuleListFragment navigationFragment;
    private NavigationSectionDataItem questionsItem;
    private BarChartFragment lifestyleFragment;
    private NavigationSectionDataItem sleepItem;
    private NavigationSectionDataItem stressItem;

    private Disposable fetchHealthScores() {
        // The request parameters come from the bar chart fragment, so that fragment must exist
        // before this runs. The call runs on the network I/O scheduler and results arrive on the
        // main thread.
        return ApiService.getInstance().getHealthScores(this.lifestyleFragment.getParams()).subscribeOn(NetworkClients.ioScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<UserHealthScoreResult>() {
            private void retry(@Nullable View view) {
                // The retry action on the error message reruns refreshScores, which replaces this
                // request.
                HealthScoreFragment2.this.refreshScores();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(UserHealthScoreResult userHealthScoreResult) {
                List data = userHealthScoreResult.getData();
                if (SafeValues.isNotEmpty(data)) {
                    // Subscores are read from the first datum only, while the bar chart gets
                    // points built from the whole data list.
                    Subscores subscores = userHealthScoreResult.getData().get(0).getSubscores();
                    List pointList = ChartDataBuilder.toHealthScorePoints(data, DatumHealthScores.Type.LIFESTYLE);
                    HealthScoreFragment2.this.lifestyleFragment.setData(pointList);
                    HealthScoreFragment2.this.movementItem.setProgress(subscores.getMovement()
                            .intValue());
                    HealthScoreFragment2.this.nutritionItem.setProgress(subscores.getNutrition()
                            .intValue());
                    // The stress item shows the depression subscore.
                    HealthScoreFragment2.this.stressItem.setProgress(subscores.getDepression()
                            .intValue());
                    HealthScoreFragment2.this.sleepItem.setProgress(subscores.getSleep()
                            .intValue());
                    // The list fragment is told to refresh only after all four progress values are
                    // set.
                    HealthScoreFragment2.this.navigationFragment.refresh();
                    // Bulls-eye values are the subscores divided by 10 with integer division, so
                    // 87 becomes 8 and 9 becomes 0. They are passed in the order sleep, movement,
                    // depression, nutrition.
                    HealthScoreFragment2.this.chartFragment.updateValues(subscores.getSleep()
                            .intValue() / 10, subscores.getMovement()
                            .intValue() / 10, subscores.getDepression()
                            .intValue() / 10, subscores.getNutrition()
                            .intValue() / 10);
                } else {
                    // An empty or missing data list shows the unavailable text and leaves the
                    // previous values in place.
                    HealthScoreFragment2.this.lifestyleFragment.showErrorText(StringIds.healthScoreUnavailable);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Shows the unavailable text, then an error with a retry action unless the device
                // is offline.
                HealthScoreFragment2.this.lifestyleFragment.showErrorText(StringIds.healthScoreUnavailable);
                ApiErrors.showErrorUnlessOffline(error, HealthScoreFragment2.this.getView(), view -> retry(view));
            }
        });
    }

    private void setupChildFragments() {
        // Each call creates new chart instances that replace whatever is in the containers. The
        // navigation fragment must already have been built by onCreateView.
        this.chartFragment = BullsEyeFragment.newInstance();
        this.lifestyleFragment = BarChartFragment.newInstance();
        FragmentTransactions.commitSafely(getFragmentManager().beginTransaction()
                .replace(ViewIds.lifestyleContainer, this.lifestyleFragment, lifestyleTag)
                .replace(ViewIds.navigationContainer, this.navigationFragment, navigationTag)
                .replace(ViewIds.chartContainer, this.chartFragment, chartTag));
    }

    public static HealthScoreFragment2 newInstance() {
        Bundle arguments = new Bundle();
        HealthScoreFragment2 healthScoreFragment2 = new HealthScoreFragment2();
        healthScoreFragment2.setArguments(arguments);
        return healthScoreFragment2;
    }

    private void refreshScores() {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(new RefreshHealthscoreStickyEvent());
        // Shows the loading text in the bar chart fragment until a response replaces it.
        this.lifestyleFragment.showErrorText(StringIds.healthScoreLoading);
        // drop the previous request before starting a new one
        if (this.healthScoreSubscription != null) {
            // CompositeDisposable.remove also disposes what it removes, so a late response from
            // the old request never reaches onNext.
            this.disposables.remove(this.healthScoreSubscription);
        }
        this.healthScoreSubscription = fetchHealthScores();
        this.disposables.add(this.healthScoreSubscription);
    }

    @Override
    public void onClick(View view) {
        // The view id is compared with the same StringIds values the navigation items were created
        // with. Any other id does nothing.
        int id = view.getId();
        if (id == StringIds.movement) {
            BaseActivity.openActivity(getActivity(), LifestyleActivitiesActivity.class);
        } else if (id == StringIds.nutrition) {
            BaseActivity.openActivity(getActivity(), NutritionActivity.class);
        } else if (id == StringIds.stress) {
            BaseActivity.openActivity(getActivity(), StressActivity.class);
        } else if (id == StringIds.sleep) {
            BaseActivity.openActivity(getActivity(), MeSleepActivity.class);
        } else if (id == StringIds.lifestyleQuestions) {
            MeLifestyleQuestionsActivity.start(getActivity());
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.healthScore, viewGroup, false);
        setHasOptionsMenu(true);
        NavigationSectionDataItem headerItem = new NavigationSectionDataItem(StringIds.lifestyleSection, false, true);
        this.movementItem = NavigationSectionDataItem.create(StringIds.movement, Float.valueOf(0.0f), true, this);
        this.nutritionItem = NavigationSectionDataItem.create(StringIds.nutrition, Float.valueOf(0.0f), true, this);
        this.stressItem = NavigationSectionDataItem.create(StringIds.stress, Float.valueOf(0.0f), true, this);
        this.sleepItem = NavigationSectionDataItem.create(StringIds.sleep, Float.valueOf(0.0f), true, this);
        this.questionsItem = NavigationSectionDataItem.create(StringIds.lifestyleQuestions, Float.valueOf(0.0f), false, this);
        // The header item comes first, followed by the four score items and then the questions
        // item.
        this.navigationFragment = CapsuleListFragment.newInstance(new NavigationSectionDataItem[]{headerItem, this.movementItem, this.nutritionItem, this.stressItem, this.sleepItem, this.questionsItem});
        // The children must be placed before refreshScores, which calls into the bar chart
        // fragment.
        setupChildFragments();
        refreshScores();
        return view;
    }

    @Override
    public void onDestroy() {
        this.disposables.clear();
        // Calling dispose after clear makes the composite dispose anything added later at once, so
        // a refresh after destruction cannot leave a request running.
        this.disposables.dispose();
        super.onDestroy();
    }

    public void onEventMainThread(RefreshEvent refreshEvent) {
        refreshScores();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != ViewIds.actionRefresh) {
            return super.onOptionsItemSelected(menuItem);
        }
        refreshScores();
        // Returns true to mark the refresh action as handled; all other items go to the
        // superclass.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds.healthScoreHiddenAction).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered from onResume to onStop only, and the check avoids
        // registering twice.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshHealthscoreStickyEvent refreshHealthscoreStickyEvent) {
        // The sticky refresh event triggers the same reload as a plain refresh.
        refreshScores();
    }
}
