/*
 * Health dashboard screen that lists navigation sections for body weight, blood pressure, heart
 * rate and sleep, and can also show a health-score bar chart. onCreateView creates the chart
 * fragment and starts the score request right away. onViewCreated then places the sections list in
 * a child container, and the chart too when the health score is enabled in config. Scores are
 * fetched on the IO scheduler, delivered on the main thread and pushed into the chart, and an
 * empty result shows a no-data message. The request's Disposable lives in a CompositeDisposable
 * that refresh swaps out and onDestroyView clears, and tapping a section opens the matching
 * TabsFragment page on the back stack.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;

import io.reactivex.observers.DisposableObserver;

import browser.BrowserLauncher;

import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.net.links.NetworkClients;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chart3.ChartDataBuilder;

import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;

public class HealthDashboardFragment extends Fragment
        implements View.OnClickListener
{

    /**
     * Handle of the latest score request, kept so refresh can remove it from disposables before
     * starting another.
     */
    private Disposable scoreSubscription;
    private CompositeDisposable disposables;
    private BarChartFragment healthScoreHelper;

    private Disposable subscribeHealthScores() {
        // map comes after observeOn, so extractScores, and the showNoDataText call inside it, run
        // on the main thread. extractScores returns an empty list rather than null, so the hasData
        // filter lets it through, and onNext still runs and passes the converted empty result to
        // setData.
        return ApiService.getInstance().getHealthScores(healthScoreHelper.getParams())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::extractScores)
                .filter(HealthDashboardFragment::hasData)
                .subscribeWith(new DisposableObserver<List<DatumHealthScores>>() {
                    @Override
                    public void onNext(List<DatumHealthScores> result) {
                        // Converts the results for the BODY type into chart entries for the bar
                        // chart.
                        List<ui.binding.ChartEntry> entries = ChartDataBuilder.toHealthScorePoints(result, DatumHealthScores.Type.BODY);
                        healthScoreHelper.setData(entries);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When offline, the chart shows the no-connection text. The error is
                        // passed to ApiErrors only while a view exists, because getView is null
                        // after onDestroyView.
                        final View view = getView();
                        if (!DeviceUtils.isNetworkAvailable()) healthScoreHelper.showNoDataText(StringIds.noConnectionMessage);
                        if (view != null) ApiErrors.showErrorUnlessOffline(e, view, null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    
    /**
     * A null or zero-size data list shows the no-data text and is replaced by an empty list.
     * Otherwise the list is returned unchanged.
     */
    private List<DatumHealthScores> extractScores(final UserHealthScoreResult result) throws Exception {
        List<DatumHealthScores> scores = result.getData();
        if (scores == null || scores.size() == 0) {
            healthScoreHelper.showNoDataText(StringIds.noDataMessage);
            return Collections.emptyList();
        }
        return scores;
    }
    
    private static boolean hasData(final List<DatumHealthScores> list) throws Exception {
        return (list != null);
    }

    private void onInfoClick(View view) {
        BrowserLauncher.openUrl(getContext(), getString(StringIds.healthScoreInfoUrl));
    }

    /**
     * Builds a header row followed by four section rows that use this fragment as their click
     * listener. When the guide is enabled, a guide row is inserted right after the header. onClick
     * matches clicks by comparing the view id with these same string ids.
     */
    protected Fragment createSections() {

        NavigationSectionDataItem healthSeparator = new NavigationSectionDataItem(StringIds.healthSectionHeader, false, true);
        NavigationSectionDataItem weightSection = new NavigationSectionDataItem(StringIds.sectionBodyWeight, 0, 0, false, this);
        NavigationSectionDataItem bpSection = new NavigationSectionDataItem(StringIds.sectionBloodPressure, 0, 0, false, this);
        NavigationSectionDataItem hrSection = new NavigationSectionDataItem(StringIds.sectionHeartRate, 0, 0, false, this);
        NavigationSectionDataItem sleepSection= new NavigationSectionDataItem(StringIds.sectionSleep, 0, 0, false, this);

        if (AppConfig.isHealthScoreGuideEnabled()) {
            // The guide row has its own click handler, which opens the info URL in a browser, and
            // its own style.
            NavigationSectionDataItem healthScoreGuideSection= new NavigationSectionDataItem(StringIds.sectionHealthScoreGuide, false, false, this::onInfoClick);
            healthScoreGuideSection.setStyleRes(ThemeIds.healthScoreGuideStyle);

            return CapsuleListFragment.newInstance(new NavigationSectionDataItem[]{
                    healthSeparator,
                    healthScoreGuideSection,
                    weightSection,
                    bpSection,
                    hrSection,
                    sleepSection
            });
        } else {
            return CapsuleListFragment.newInstance(new NavigationSectionDataItem[]{
                    healthSeparator,
                    weightSection,
                    bpSection,
                    hrSection,
                    sleepSection
            });
        }
    }

    /**
     * Replaces the host's whole content frame and adds the change to the back stack, so Back
     * returns to the dashboard.
     */
    protected void openPage(Fragment fragment) {
        FragmentTransactions.commitSafely(getFragmentManager().beginTransaction()
                .replace(ViewIds.contentFrame, fragment)
                .addToBackStack(null));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Maps each section to a TabsFragment index: weight 0, blood pressure 1, heart rate 2,
        // sleep 3. Any other id is ignored.
        if (id == StringIds.sectionBodyWeight) {
            openPage(TabsFragment.newInstance(0));
        } else if (id == StringIds.sectionBloodPressure) {
            openPage(TabsFragment.newInstance(1));
        } else if (id == StringIds.sectionHeartRate) {
            openPage(TabsFragment.newInstance(2));
        } else if (id == StringIds.sectionSleep) {
            openPage(TabsFragment.newInstance(3));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // A fresh composite is needed each time the view is created, because onDestroyView
        // disposes the previous one, and a disposed composite immediately disposes anything added
        // to it.
        disposables = new CompositeDisposable();
        // The chart fragment is created and its request started here whether or not the
        // health-score container is used later; getParams is read from this new instance.
        healthScoreHelper = BarChartFragment.newInstance();
        scoreSubscription = subscribeHealthScores();
        disposables.add(scoreSubscription);
        return inflater.inflate(LayoutIds.fragmentHealthDashboard, container, false);
    }

    @Override
    public void onDestroyView() {
        // clear disposes the running request, and dispose then makes the composite itself
        // unusable.
        disposables.clear();
        disposables.dispose();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.actionRefresh) {
            // remove on a CompositeDisposable also disposes the old request, so at most one score
            // request is live after a refresh.
            if (scoreSubscription != null)
                disposables.remove(scoreSubscription);
            scoreSubscription = subscribeHealthScores();
            disposables.add(scoreSubscription);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu, inflated elsewhere, must contain actionSecondary, because findItem returns
        // null otherwise.
        menu.findItem(ViewIds.actionSecondary).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires the host activity to be an AppCompatActivity.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(StringIds.healthTitle);

        // The sections and the chart go into one child transaction, so they are committed
        // together.
        FragmentTransaction trans = getChildFragmentManager().beginTransaction()
                .replace(ViewIds.sectionsContainer, createSections());

        if(AppConfig.isHealthScoreEnabled()){
            trans.replace(ViewIds.healthScoreContainer, healthScoreHelper);
        }

        FragmentTransactions.commitSafely(trans);
    }
}
