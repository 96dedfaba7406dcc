/*
 * Hosts a two-page pager (chart and table) and owns the sleep summary data both pages show.
 * loadSummaries fetches all pages of summaries for the current period through QueryCache, then
 * starts a background sleep sync whose result is ignored. It publishes SummaryData states to
 * registered pages: a loading state when the request is built, filtered and reversed items on
 * success, and a loaded state that keeps the last items when the stream ends. The period comes
 * from the options menu, a sticky CustomTimePeriod read in onResume, or saved state. Refresh,
 * update and RefreshEvent invalidate cached summaries before reloading.
 */
package sleep.screens;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.sync2.SleepSyncSource;

import com.ralnoto.tracker.legacy.activities.SelectCustomPeriodActivity;
import com.ralnoto.tracker.legacy.fragments.BaseViewPagerFragment;
import com.ralnoto.tracker.legacy.model.CustomTimePeriod;
import com.ralnoto.tracker.legacy.model.beans.SleepsResult;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateSleepEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import org.parceler.Parcels;
import app.resources.StringIds;
import app.resources.TimePeriod;
import app.resources.ViewIds;

public class SummaryPagerFragment extends BaseViewPagerFragment {
    /**
     * Holds the summary load and the background sync. clear cancels both when a new load starts or
     * the fragment stops, and the container stays usable afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private List<SummaryListener> listeners = new ArrayList<>();

    /**
     * Starts at today; replaced by saved state in onCreate and by menu or sticky-event choices.
     */
    private CustomTimePeriod period = TimePeriod.TODAY.toCustomTimePeriod();
    /**
     * Initial loading state with no items, so a page that registers before any load shows its
     * spinner.
     */
    private SummaryData summaryState = new SummaryData(true, new ArrayList<SummariesResult.SummaryItem>(), period); // default data

    @Override
    protected int getPageCount() {
        // Page 0 is the chart and page 1 the table; the title array has the same two entries.
        return 2;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new PeriodPagerAdapter(getChildFragmentManager());
    }

    public void addListener(SummaryListener listener) {
        // Removing first keeps a listener registered once even if it is added twice, and the
        // listener gets the current state at once.
        listeners.remove(listener);
        listeners.add(listener);
        listener.onDataChanged(summaryState);
    }

    protected void loadSummaries() {
        // Clearing cancels the previous load and any sync it started, so results for an old period
        // are not published.
        SafeValues.applyTo(disposables, CompositeDisposable::clear);
        // doAfterTerminate dismisses the progress dialog after success or error, but it does not
        // run when the subscription is disposed.
        disposables.add(buildSummaryRequest().compose(RxSchedulers.applySchedulers()).doOnSubscribe(subscription -> showLoading(subscription)).doAfterTerminate(
                () -> dismissLoading()).subscribe(
                result -> onSummariesLoaded(result),
                error -> onLoadError(error)));
    }

    private Observable<SummariesResult> buildSummaryRequest() {
        // TimePeriod.CUSTOM is a static member, so its start and end are set on a shared object
        // right before toParams reads them.
        final TimePeriod timePeriod = TimePeriod.CUSTOM;
        timePeriod.setStartMillis(period.getFrom());
        timePeriod.setEndMillis(period.getBefore());

        final Map<String, String> params = timePeriod.toParams();
        params.put("limit", String.valueOf(250));

        Observable<SummariesResult> o = RxSchedulers.loadAll(pageToken -> fetchSummaries(params, pageToken), new SummariesResult());

        // The cache entry is keyed by request type plus from and before joined with a dash: from
        // 1000 and before 2000 give "1000-2000".
        o = QueryCache.instance.loadByFilter(o, FetchRequest.GET_SUMMARIES, period.getFrom() + "-" + period.getBefore(), params);
        // Published while the request is built, before subscription; its empty list replaces the
        // previous items for all pages.
        notifyListeners(summaryState = new SummaryData(true, Collections.emptyList(), period));

        // The summaries pass through loadSleepsForSummaries unchanged, after it starts the sleep
        // sync; doFinally then publishes a not-loading state.
        return o.flatMap(result -> loadSleepsForSummaries(result)).compose(RxSchedulers.applySchedulers()).doFinally(() -> onLoadFinished());
    }

    private static Observable<SummariesResult> fetchSummaries(Map<String, String> params, String pageToken) {
        return ApiService.getInstance().getSummaries(params, pageToken);
    }


    private ObservableSource<SummariesResult> loadSleepsForSummaries(final SummariesResult summariesResult) throws Exception {
        // Also refreshes the sleeps in the background; their result is ignored.
        final SleepSyncSource source = new SleepSyncSource(true);
        final Disposable disposable = source.toObservable()
                .subscribe(
                        result -> ignoreSleeps(result),
                        error -> AppLog.logException(error));
        // Added to the same composite, so a new load or onStop also cancels the sync.
        disposables.add(disposable);

        return Observable.just(summariesResult);
    }

    private static void ignoreSleeps(SleepsResult result) throws Exception {
    }

    private void onLoadFinished() throws Exception {
        // Keeps the last published items and only switches loading off.
        notifyListeners(summaryState = new SummaryData(false, summaryState.items, period));
    }

    public void removeListener(SummaryListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(SummaryData event) {
        for (final SummaryListener l : listeners) {
            l.onDataChanged(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // Restores the period saved under TIME_PERIOD_KEY. Loading starts here, before any
            // page registers, and pages catch up through addListener.
            final Parcelable p = savedInstanceState.getParcelable("TIME_PERIOD_KEY");
            if (p != null) {
                period = Parcels.unwrap(p);
            }
        }
        loadSummaries();
    }

    public void onEventMainThread(UpdateSleepEvent evt) {
        // The sticky copy is removed from the bus once handled, and the cached summaries are
        // invalidated so the reload fetches again.
        EventBus.getDefault().removeStickyEvent(evt);
        QueryCache.instance.invalidate(FetchRequest.GET_SUMMARIES);
        loadSummaries();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds.action_period).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == ViewIds.actionRefresh) {
            QueryCache.instance.invalidate(FetchRequest.GET_SUMMARIES);
            loadSummaries();
        } else if (itemId == ViewIds.actionToday) {
            // Preset periods replace the current one and reload without invalidating the cache,
            // unlike refresh.
            period = TimePeriod.TODAY.toCustomTimePeriod();
            loadSummaries();
        } else if (itemId == ViewIds.actionWeek) {
            period = TimePeriod.WEEK.toCustomTimePeriod();
            loadSummaries();
        } else if (itemId == ViewIds.actionMonth) {
            period = TimePeriod.MONTH.toCustomTimePeriod();
            loadSummaries();
        } else if (itemId == ViewIds.actionCustomPeriod) {
            // The picked period comes back as a sticky CustomTimePeriod read in onResume; the
            // reload here still uses the current period.
            SelectCustomPeriodActivity.start(getActivity(), period);
            loadSummaries();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is needed because onResume can repeat without an onStop in between, and
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A chosen custom period is read once, removed, and then loaded.
        CustomTimePeriod customTimePeriod = EventBus.getDefault().getStickyEvent(CustomTimePeriod.class);
        if (customTimePeriod != null) {
            EventBus.getDefault().removeStickyEvent(CustomTimePeriod.class);
            period = customTimePeriod;
            loadSummaries();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("TIME_PERIOD_KEY", Parcels.wrap(period));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels in-flight work; the bus registration from onResume ends here.
        SafeValues.applyTo(disposables, CompositeDisposable::clear);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshEvent evt) {
        QueryCache.instance.invalidate(FetchRequest.GET_SUMMARIES);
        loadSummaries();
    }

    private void showLoading(Disposable subscription) throws Exception {
        // Shows the progress dialog only if it is not already showing.
        DialogHelper.getInstance().showProgressIfNotShowing(getContext());
    }

    private static void dismissLoading() throws Exception {
        DialogHelper.getInstance().dismissProgress();
    }

    private void onSummariesLoaded(SummariesResult summariesResult) throws Exception {
        final List<SummariesResult.SummaryItem> filteredData = filterSummaries(summariesResult);
        notifyListeners(summaryState = new SummaryData(false, filteredData, period));
    }

    /**
     * Keeps an item if any of bed, asleep or awoken is not -1. For example, bed -1, asleep 420,
     * awoken -1 is kept, while all three at -1 is dropped. The survivors are reversed, and a null
     * response gives an empty list.
     */
    private List<SummariesResult.SummaryItem> filterSummaries(SummariesResult response) {
        if (response != null) {
            List<SummariesResult.SummaryItem> items = SafeValues.emptyListIfNull(response.getData());
            List<SummariesResult.SummaryItem> validItems = new ArrayList<>();
            for (SummariesResult.SummaryItem item : items) {
                if ((item.getBed() != -1) || (item.getAsleep() != -1) || (item.getAwoken() != -1)) {
                    validItems.add(item);
                }
            }
            Collections.reverse(validItems);
            return validItems;
        }
        return Collections.emptyList();
    }

    private void onLoadError(Throwable e) throws Exception {
        // Unlike the sleep list, this error offers a retry that reruns loadSummaries.
        ApiErrors.showErrorUnlessOffline(e, getView(), v -> onRetryClicked(v));
    }

    private void onRetryClicked(final View v) {
        loadSummaries();
    }

    /**
     * Position 0 gives the chart and any other position the table; titles are looked up by
     * position.
     */
    private class PeriodPagerAdapter extends FragmentPagerAdapter {
        // Tab titles.
        private final int[] tabTitles = new int[]{
                StringIds.chartTabTitle,
                StringIds.tableTabTitle
        };

        public PeriodPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return SummaryChartFragment.newInstance();
                default:
                    return SleepTableFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitles[position]);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }
    }

    public interface SummaryListener {
        void onDataChanged(SummaryData data);
    }

    /**
     * Snapshot handed to every listener; the items list is stored as given, not copied, so pages
     * share it.
     */
    class SummaryData {
        final boolean loading;
        final List<SummariesResult.SummaryItem> items;
        final CustomTimePeriod period;

        SummaryData(boolean loading, List<SummariesResult.SummaryItem> items, CustomTimePeriod period) {
            this.loading = loading;
            this.items = items;
            this.period = period;
        }
    }
}
