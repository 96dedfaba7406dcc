/*
 * Keeps a date range and swaps list, summary and detail child fragments in one container,
 * reloading data when the range changes. period stores from/before millis; getFromDate and
 * getBeforeDate widen them to whole days, and the list fragment is told the range whenever it
 * changes. Child fragments come lazily from abstract factories and are cached for this fragment's
 * lifetime. Menu items pick fixed ranges or start a custom-range picker, whose result arrives as a
 * sticky EventBus event read in onResume. The fragment registers on the bus in onResume,
 * unregisters in onStop and refreshes on each RefreshEvent.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.listeners.Refreshable;

import com.ralnoto.tracker.legacy.activities.SelectCustomPeriodActivity;
import com.ralnoto.tracker.legacy.holders.BodyTableItem;
import com.ralnoto.tracker.legacy.model.CustomTimePeriod;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public abstract class BasePeriodFragment extends Fragment implements Refreshable {

    protected CustomTimePeriod period;
    protected io.reactivex.disposables.CompositeDisposable disposables;
    protected io.reactivex.disposables.Disposable subscription;
    /**
     * True only between starting the picker and the next onResume, so onResume does not consume a
     * sticky period it did not ask for.
     */
    private boolean pendingCustomPeriod;

    private BaseAddValueFragment detailFragment;

    private BaseChartFragment listFragment;
    private SelectableListFragment summaryFragment;

    protected abstract BaseChartFragment createListFragment();

    protected abstract BaseAddValueFragment createDetailFragment();

    protected abstract SelectableListFragment createSummaryFragment();

    /**
     * Gives period a value of today before any view exists, so the date getters never see a null
     * period.
     */
    public BasePeriodFragment() {
        setPeriodOffset(0);
    }

    /**
     * Only a TabsFragment parent is asked to rebuild its menu; any other parent is ignored.
     */
    private void notifyParentFragment() {
        if (getParentFragment() != null && getParentFragment() instanceof TabsFragment) {
            TabsFragment parent = (TabsFragment) getParentFragment();
            parent.refreshMenuForCurrentTab();
        }
    }

    private void onRefreshClicked(View view) {
        refresh();
    }

    protected BaseAddValueFragment getDetailFragment() {
        if (detailFragment == null) {
            detailFragment = createDetailFragment();
        }
        return detailFragment;
    }

    /**
     * Uses the device's default time zone, as Calendar.getInstance does, so the end of day is
     * local.
     */
    protected Date getBeforeDate() {
        final Calendar gc = Calendar.getInstance();
        gc.setTimeInMillis(period.getBefore());
        return DateUtils2.toEndOfDay(gc);
    }

    /**
     * The field is set before getListFragment is called again inside, so that inner call returns
     * the new instance instead of recursing; a fresh list fragment gets the current range at once.
     */
    protected BaseChartFragment getListFragment() {
        if (listFragment == null) {
            listFragment = createListFragment();
            getListFragment().setPeriod(getFromDate(), getBeforeDate(), false);
        }
        return listFragment;
    }

    protected Date getFromDate() {
        final Calendar gc = Calendar.getInstance();
        gc.setTimeInMillis(period.getFrom());
        return DateUtils2.truncateToDay(gc);
    }

    /**
     * The input is parsed as UTC and shown as a relative day and time using the app's date_format
     * string; a malformed string throws ParseException to the caller.
     */
    @NonNull
    protected String formatDate(@NonNull String dateString) throws ParseException {
        Calendar gc = DateUtils2.parseUtcCalendar(dateString);
        return DateUtils2.formatRelativeDayTime(MainApplication.getInstance(), getString(StringIds.date_format), gc.getTime());
    }

    protected SelectableListFragment getSummaryFragment() {
        if (summaryFragment == null) {
            summaryFragment = createSummaryFragment();
        }
        return summaryFragment;
    }

    protected void setItems(List<BodyTableItem> entries) {
        getListFragment().setItems(entries);
    }

    /**
     * The summary gets the entries first, then the list gets its range and items before showing
     * content and refreshing.
     */
    protected void updateAll(List<BodyTableItem> entries) {
        getSummaryFragment().replaceItems(entries);
        getListFragment().setPeriod(getFromDate(), getBeforeDate(), false);
        getListFragment().setItems(entries);
        getSummaryFragment().showContent();
        getListFragment().refresh();
    }

    /**
     * If the factory returns null, a BloodworkEntryFragment is used but not cached, and the tag is
     * always that class's name. Only this view goes on the back stack, so Back returns to the
     * previous list or summary.
     */
    protected void showDetailFragment() {
        String tag = BloodworkEntryFragment.class.getSimpleName();
        FragmentManager frm = getChildFragmentManager();
        BaseAddValueFragment fragment = getDetailFragment();
        if (fragment == null) {
            fragment = new BloodworkEntryFragment();
        }
        FragmentTransactions.commitSafely(frm.beginTransaction().replace(ViewIds.fragment_container,
            fragment, tag).addToBackStack(tag));
    }

    /**
     * Replaces the container without a back stack entry, so list and summary swap in place.
     */
    protected void showListFragment() {
        FragmentManager fm = getChildFragmentManager();
        BaseChartFragment fragment = getListFragment();
        FragmentTransactions.commitSafely(fm.beginTransaction().replace(ViewIds.fragment_container,
            fragment));
        refresh();
    }

    protected void showSummaryFragment() {
        SelectableListFragment f = getSummaryFragment();
        FragmentTransactions.commitSafely(getChildFragmentManager().beginTransaction().replace(ViewIds.fragment_container, f));
        refresh();
    }

    /**
     * Sets the period to end at the end of today and start the given number of
     * milliseconds before the start of today.
     */
    public void setPeriodOffset(long offset) {
        // Example: now Wednesday 15:00, offset WEEK_IN_MILLIS. today becomes Wednesday's end of
        // day, ec moves to Wednesday 00:00, and 7 days are subtracted. from is then the previous
        // Wednesday 00:00, so the range covers eight calendar days.
        final Calendar ec = Calendar.getInstance();
        final Date today = DateUtils2.toEndOfDay(ec);
        ec.setTime(DateUtils2.truncateToDay(ec));
        ec.setTimeInMillis(ec.getTimeInMillis() - offset);
        final Date from = DateUtils2.truncateToDay(ec);

        // The first call, from the constructor, creates the period; later calls change the same
        // object in place, including one received from the custom picker.
        if (period == null) {
            period = new CustomTimePeriod(from.getTime(), today.getTime());
        } else {
            period.setFrom(from.getTime());
            period.setBefore(today.getTime());
        }
    }


    @Override
    public void refresh() {
        // When the offline check returns true, the list is not reloaded and the summary gets a
        // load error; its retry action calls refresh again.
        if (!ApiErrors.showOfflineRetry(getView(), this::onRefreshClicked)) {
            getListFragment().refresh();
        } else {
            getSummaryFragment().onLoadError(new ApiErrors.ApiException());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated for every view because onDestroyView disposes the previous one.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        return inflater.inflate(LayoutIds.fragment_period, container, false);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        disposables.dispose();
        super.onDestroyView();
    }

    /**
     * EventBus delivers to this method on the main thread by its name.
     */
    public void onEventMainThread(RefreshEvent event) {
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == ViewIds.menu_summary) {
            showSummaryFragment();
            return true;
        } else if (itemId == ViewIds.menu_list) {
            showListFragment();
            return true;
        } else if (itemId == ViewIds.menu_detail) {
            showDetailFragment();
            return true;
        } else if (itemId == ViewIds.menu_refresh) {
            refresh();
            return true;
        } else if (itemId == ViewIds.menu_today) {
            // Each fixed range follows the same order: reset the period, push whole-day bounds to
            // the list, then reload.
            setPeriodOffset(0);
            getListFragment().setPeriod(getFromDate(), getBeforeDate(), true);
            refresh();
            return true;
        } else if (itemId == ViewIds.menu_last_week) {
            setPeriodOffset(DateUtils.WEEK_IN_MILLIS);
            getListFragment().setPeriod(getFromDate(), getBeforeDate(), true);
            refresh();
            return true;
        } else if (itemId == ViewIds.menu_last_month) {
            // Last month means a fixed 31 days back from the start of today, not a calendar month.
            setPeriodOffset(DateUtils.DAY_IN_MILLIS * 31);
            getListFragment().setPeriod(getFromDate(), getBeforeDate(), true);
            refresh();
            return true;
        } else if (itemId == ViewIds.menu_custom_period) {
            // The flag is set before the picker starts so the next onResume knows to look for its
            // result.
            pendingCustomPeriod = true;
            SelectCustomPeriodActivity.start(getActivity(), period);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyParentFragment();
        // EventBus rejects a second registration, so it is guarded; registerSticky also delivers
        // any pending sticky RefreshEvent right away.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        }
        if (!pendingCustomPeriod) {
            return;
        }
        pendingCustomPeriod = false;

        // The period chosen in SelectCustomPeriodActivity arrives as a sticky event
        final CustomTimePeriod custom = de.greenrobot.event.EventBus.getDefault().getStickyEvent(CustomTimePeriod.class);
        if (custom != null) {
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(custom);
            this.period = custom;
            getListFragment().setPeriod(getFromDate(), getBeforeDate(), true);
            refresh();
        }

        // Runs whenever a custom period was pending, whether or not the picker delivered one.
        refresh();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so no events arrive while the fragment is
        // stopped.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view is always the first child shown when the view is created.
        showListFragment();
        refresh();
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);
        if (getChildFragmentManager().getFragments() != null && !getChildFragmentManager().getFragments().isEmpty()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.setHasOptionsMenu(hasMenu);
                }
            }
        }
    }
}
