/*
 * Shows the individual sleep records of one summary period as a list and lets the user open a
 * record for editing or delete it after a confirmation dialog. The period time given to
 * newInstance is kept in the arguments. reload reads it back, cancels any earlier load, and asks
 * the API for all pages of sleeps between two noon times derived from it, then maps each datum to
 * an EntryListAdapter row on the main thread. Loads run from onStart, from UpdateSleepEvent on the
 * event bus, and after a confirmed delete. An empty result finishes the hosting activity.
 */
package sleep.screens;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EntryListAdapter;
import app.adapters.EntryListAdapter.EntryItem;

import com.ralnoto.tracker.legacy.activities.SleepManualEntryActivity;
import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.SleepsDatum;
import com.ralnoto.tracker.legacy.model.beans.SleepsResult;
import com.ralnoto.tracker.legacy.model.events.UpdateSleepEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DateTimeUtils;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import sync.SyncScheduler;
import sleeps.SleepFormatter;
import app.util.TaskNames;
import app.resources.LayoutIds;
import app.resources.StringIds;

/**
 * Registered on the EventBus only between onStart and onStop, so update events posted while
 * stopped do not reach it.
 */
public class SleepListFragment extends AdapterListFragment implements EntryListAdapter.OnItemClickListener, EntryListAdapter.OnItemActionListener {
    /**
     * Created in createAdapter; every handler looks rows up in it by position, and onStart skips
     * reload while it is still null.
     */
    private EntryListAdapter adapter;
    /**
     * Handle of the running load; reload and onStop dispose it, so at most one load feeds the
     * adapter.
     */
    private Disposable loadSubscription;

    public static SleepListFragment newInstance(long summaryTime) {
        final SleepListFragment f = new SleepListFragment();

        final Bundle args = new Bundle();
        // Read back in reload; the long is handed to DateUtils2.getNoonMillis to build the query
        // window.
        args.putLong("SUMMARY_PERIOD", summaryTime);
        f.setArguments(args);

        return f;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.sleepListFragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // No header view is passed, and the adapter gets the same not-available text that toRow
        // uses for missing fields.
        adapter = new EntryListAdapter(null, getString(StringIds.notAvailable));
        adapter.setActionListener(this);
        adapter.setClickListener(this);

        return adapter;
    }

    @Override
    public void onItemAction(int position) {
        final EntryListAdapter.EntryItem entry = adapter.getItem(position);
        String message = "";
        // An actionable entry gets a source warning with its detail on its own line ahead of the
        // delete confirmation text.
        if (entry.isActionable()) {
            message += getString(StringIds.sourceWarning, getString(StringIds.sleepData), entry.getDetail()) + "\n";
        }
        message += getString(StringIds.deleteSleepConfirmation);

        // Only the position is captured; deleteSleep looks the row up again by that position when
        // the user confirms.
        DialogHelper.getInstance().showFullConfirmDialog(getActivity(),
                getString(StringIds.deleteSleepTitle),
                message,
                (dialog, which) -> onDeleteConfirmed(position, dialog, which),
                (dialog, which) -> onDeleteCancelled(dialog, which),
                StringIds.delete,
                StringIds.cancel,
                false
        );
    }

    @Override
    public void onItemClick(int position) {
        final EntryListAdapter.EntryItem entry = adapter.getItem(position);
        if (entry != null) {
            final String entryId = entry.getId();
            // Rows without an id are not opened, since the id is what the manual entry screen is
            // started with.
            if (entryId != null) {
                SleepManualEntryActivity.startForSleep(getActivity(), entryId);
            }
        }
    }

    /**
     * The local delete happens first and does not depend on connectivity. Only the upload waits on
     * the async connectivity check, whose second callback shows the delete error toast.
     */
    private void deleteSleep(int position) {
        final EntryListAdapter.EntryItem entry = adapter.getItem(position);
        if (entry == null) {
            return;
        }

        final String entryId = entry.getId();
        if (entryId != null) {
            SleepFormatter.deleteLocally(entryId);
            DeviceUtils.checkConnectivityAsync(getActivity(), () -> startUploadTask(), () -> showDeleteError());
        } else {
            // An id-less row is only logged; nothing is deleted or uploaded.
            AppLog.logInfo("Sleep id is null");
        }
    }

    @NonNull
    private List<EntryItem> toRows(@NonNull List<SleepsDatum> rows) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);

        return CollectionUtils.mapNonNull(rows, input -> toRow(input));
    }

    private EntryItem toRow(SleepsDatum row) throws Exception {
        // Efficiency is treated as a fraction: 0.87 gives Math.round(87.0) = 87 and the text
        // "87%". A null efficiency gives an empty string, not the not-available text.
        String eff = row.getEfficiency() != null ? String.valueOf(Math.round(row.getEfficiency() * 100)) + "%" : "";
        String bed;
        String asleep;
        String awoken;
        // Each duration is formatted in its own try, so one failure falls back to the
        // not-available text and is logged without losing the other fields.
        try {
            bed = DateTimeUtils.formatDurationResources(getResources(), row.getBed());
        } catch (Exception e) {
            bed = getString(StringIds.notAvailable);
            AppLog.logException(e);
        }
        try {
            // -1 marks a missing asleep value and skips formatting altogether.
            asleep = (row.getAsleep() != -1) ? DateTimeUtils.formatDurationResources(getResources(), row.getAsleep()) : getString(StringIds.notAvailable);
        } catch (Exception e) {
            asleep = getString(StringIds.notAvailable);
            AppLog.logException(e);
        }
        // Awoken is shown as a plain number, with -1 again meaning not available.
        awoken = (row.getAwoken() != -1) ? String.valueOf(row.getAwoken()) : getString(StringIds.notAvailable);
        final String pattern = getString(StringIds.sleepDatePattern);
        // The parsed date may be null; the same object goes both to the formatter and into the
        // row.
        final Date date = DateUtils2.parseDateOrNull(row.getTime());
        final String dateTxt = DateUtils2.formatDateWithPattern(pattern, date);
        final String appName = SleepFormatter.getAppName(row);
        final boolean deviceOrigin = SleepFormatter.isDeviceOrigin(row.getOriginId());
        // OwnershipUtils decides from the creator and origin id whether the row is built with
        // editing disabled.
        final boolean disableEdit = OwnershipUtils.isExternalCreator(row.getCreator(), row.getOriginId());
        return new EntryItem(row.getId(), date, dateTxt, bed, asleep, awoken, eff, appName, deviceOrigin, disableEdit);
    }

    private void startUploadTask() {
        // Sync work is handed to SyncScheduler under UPLOAD_SLEEP_TASK instead of calling the API
        // here.
        SyncScheduler.schedule(getActivity(), TaskNames.createDefault("UPLOAD_SLEEP_TASK"));
    }

    private void showDeleteError() {
        Toast.makeText(getActivity(), StringIds.deleteSleepError, Toast.LENGTH_SHORT).show();
    }

    private void reload() {
        // Without arguments nothing is loaded.
        if (getArguments() != null) {
            final long summaryTime = getArguments().getLong("SUMMARY_PERIOD");
            // Disposing the previous load first keeps a slower earlier request from overwriting
            // newer rows.
            SafeValues.applyTo(loadSubscription, Disposable::dispose);
            loadSubscription = loadSleeps(summaryTime);
        }
    }

    private Disposable loadSleeps(long summaryTime) {
        final Map<String, String> params = new HashMap<>();
        // The from and before bounds are getNoonMillis of summaryTime minus one millisecond and of
        // summaryTime, both formatted as UTC ISO strings.
        params.put("from", DateUtils2.formatIsoUtc(new Date(DateUtils2.getNoonMillis(summaryTime - 1))));
        params.put("before", DateUtils2.formatIsoUtc(new Date(DateUtils2.getNoonMillis(summaryTime))));
        // 250 is sent as the per-request limit. loadAll gets a fetch function taking a page token,
        // plus an empty SleepsResult.
        params.put("limit", String.valueOf(250));

        // Network work runs on the io scheduler and results arrive on the main thread, where the
        // adapter is touched. doFinally hides the spinner after success, error or disposal.
        return RxSchedulers.loadAll(pageToken -> fetchSleeps(params, pageToken), new SleepsResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(s -> onLoadStarted(s)).doFinally(() -> hideLoading()).subscribe(
                result -> onSleepsLoaded(result),
                error -> onLoadError(error));
    }

    /**
     * Static, so the fetch lambda captures only the params map and not the fragment.
     */
    private static Observable<SleepsResult> fetchSleeps(Map<String, String> params, String pageToken) {
        return ApiService.getInstance().getSleeps(params, pageToken);
    }

    private void onLoadStarted(Disposable d) throws Exception {
        adapter.showLoading();
    }

    private void onSleepsLoaded(SleepsResult response) throws Exception {
        List<EntryItem> rows = Collections.emptyList();
        // A null response or empty data leaves rows as the empty list.
        if (response != null && !SafeValues.isCollectionEmpty(response.getData())) {
            rows = toRows(response.getData());
        }
        // An empty result closes the whole activity instead of showing an empty list.
        if (SafeValues.isCollectionEmpty(rows)) {
            getActivity().finish();
        } else {
            adapter.setItems(rows, true);
        }
    }

    private void onLoadError(Throwable e) throws Exception {
        // No retry action is offered here (null), unlike the summary pager.
        ApiErrors.showErrorUnlessOffline(e, getView(), null);
    }

    private void hideLoading() throws Exception {
        adapter.hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment registers before reload, so an UpdateSleepEvent posted during the first
        // load still triggers another one.
        EventBus.getDefault().register(this);
        // Loading starts on every start, the first included, so an edit made while the list was
        // stopped shows. Later loads come from update events and confirmed deletes.
        if (adapter != null) {
            reload();
        }
    }

    @Override
    public void onStop() {
        // Any in-flight load is cancelled before the bus registration ends.
        SafeValues.applyTo(loadSubscription, Disposable::dispose);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread by EventBus naming convention; each update starts a fresh
     * reload.
     */
    public void onEventMainThread(UpdateSleepEvent evt) {
        reload();
    }

    private void onDeleteConfirmed(int position, DialogInterface dialog, int which) {
        // Reload runs right after the local delete, without waiting for the upload task.
        deleteSleep(position);
        reload();
    }

    /**
     * Cancel only closes the dialog; nothing is changed.
     */
    private static void onDeleteCancelled(DialogInterface b, int id) {
        b.cancel();
    }
}
