/*
 * Blood-work screen that supplies its detail, chart and summary fragments and shows locally stored
 * results for the selected period. refresh schedules an upload task, starts a remote sync for the
 * same period and restarts a CursorLoader over the local blood-work table. When the load finishes,
 * parseCursor turns each row into per-marker entries and hands them to updateAll. RefreshEvent and
 * UpdateBloodworksEvent, delivered on the main thread while the fragment is started, reload the
 * local data in the same way.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.analytics.events.ScreenEventType;
import app.sync2.BloodworkSyncSource;

import de.greenrobot.event.EventBus;

import com.activeandroid.content.ContentProvider;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.A1cEntry;
import com.ralnoto.tracker.legacy.holders.FastingGlucoseEntry;
import com.ralnoto.tracker.legacy.holders.HdlEntry;
import com.ralnoto.tracker.legacy.holders.LdlEntry;
import com.ralnoto.tracker.legacy.holders.TriglycerideEntry;
import com.ralnoto.tracker.legacy.holders.TscItem;
import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.model.db.DBBloodwork;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateBloodworksEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import io.reactivex.disposables.Disposable;

import sync.SyncScheduler;

import app.resources.MainApplication;

import app.util.TaskNames;

public class BloodworkFragment extends BasePeriodFragment implements LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Kept so onDestroyView can dispose the sync started by the latest refresh.
   */
  private Disposable syncSubscription;

  @Override
  protected BaseAddValueFragment createDetailFragment() {
    return BloodworkEntryFragment.newInstance();
  }

  @Override
  protected BaseChartFragment createListFragment() {
    return new ChartItemsFragment();
  }

  @Override
  protected SelectableListFragment createSummaryFragment() {
    return new BloodworkListFragment();
  }

  /**
   * Both the sync request and the loader selection read their period bounds from here, so they
   * cover the same range; only the sync source receives "deleted".
   */
  protected Map<String, String> buildQueryParams() {
    Map<String, String> queryMap = new HashMap<>();
    queryMap.put("from", DateUtils2.formatIsoUtc(getFromDate()));
    queryMap.put("before", DateUtils2.formatIsoUtc(getBeforeDate()));
    queryMap.put("deleted", Boolean.TRUE.toString());
    return queryMap;
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
    parseCursor(data);
  }

  /**
   * With a fixed loader id, restartLoader drops any earlier query and reruns onCreateLoader with
   * the current period.
   */
  private void reloadBloodworks() {
    getSummaryFragment().showLoading();
    getLoaderManager().restartLoader(52609, null, this);
  }

  /**
   * Each row yields up to six entries, one for each marker with a positive value. The results are
   * grouped by marker in the fixed order TSC, HDL, LDL, TGL, FBG, A1C, and each group keeps cursor
   * order, newest first.
   */
  public void parseCursor(Cursor data) {
    List results = new ArrayList<>();
    List rowsTsc = new ArrayList<>();
    List rowsHdl = new ArrayList<>();
    List rowsLdl = new ArrayList<>();
    List rowsTrg = new ArrayList<>();
    List rowsFbg = new ArrayList<>();
    ArrayList rowsA1c = new ArrayList<>();
    // A null or empty cursor still calls updateAll, with an empty list, so the screen shows no
    // rows.
    if (data == null || !data.moveToFirst()) {
      results.addAll(rowsTsc);
      results.addAll(rowsHdl);
      results.addAll(rowsLdl);
      results.addAll(rowsTrg);
      results.addAll(rowsFbg);
      results.addAll(rowsA1c);
      updateAll(results);
      return;
    }
    // Column names match the projection set in onCreateLoader.
    int idName = data.getColumnIndex("_id");
    int valueFbg = data.getColumnIndex("Fbg");
    int valueHdl = data.getColumnIndex("Hdl");
    int valueLdl = data.getColumnIndex("Ldl");
    int valueTrg = data.getColumnIndex("Tgl");
    int valueTsc = data.getColumnIndex("Tsc");
    int valueA1c = data.getColumnIndex("A1c");
    int valueTimestamp = data.getColumnIndex("Time");
    int tombEnabled = data.getColumnIndex("Deletable");
    int sourceId = data.getColumnIndex("Source");

    do {
      try {
        // Every entry built from this row shares the same formatted time label.
        String cellX = formatDate(data.getString(valueTimestamp));
        BloodworkDatum.DatumBuilder b = new BloodworkDatum.DatumBuilder();
        b.time(data.getString(valueTimestamp));
        // Deletable is stored as an integer; any non-zero value means true.
        b.deletable(data.getInt(tombEnabled) != 0);
        b.id(data.getString(idName));
        // A null Source falls back to OwnershipUtils.getSource().
        b.source(data.getString(sourceId) == null ? OwnershipUtils.getSource() : data.getString(sourceId));

        // Marker values of zero or below are treated as not measured and produce no entry.
        double fbg = data.getDouble(valueFbg);
        double ldl = data.getDouble(valueLdl);
        double hdl = data.getDouble(valueHdl);
        double trg = data.getDouble(valueTrg);
        double tsc = data.getDouble(valueTsc);
        double a1c = data.getDouble(valueA1c);

        // The builder is reused across markers, so each build carries the markers set before it: a
        // row with tsc 180 and hdl 50 gives a TscItem with tsc 180 and an HdlEntry whose datum
        // holds both 180 and 50.
        if (tsc > 0.0) {
          b.tsc(tsc);
          BloodworkDatum latest = b.build();
          rowsTsc.add(new TscItem(cellX, latest));
        }

        if (hdl > 0.0) {
          b.hdl(hdl);
          BloodworkDatum latest = b.build();
          rowsHdl.add(new HdlEntry(cellX, latest));
        }

        if (ldl > 0.0) {
          b.ldl(ldl);
          BloodworkDatum latest = b.build();
          rowsLdl.add(new LdlEntry(cellX, latest));
        }

        if (trg > 0.0) {
          b.tgl(trg);
          BloodworkDatum latest = b.build();
          rowsTrg.add(new TriglycerideEntry(cellX, latest));
        }

        if (fbg > 0.0) {
          b.fbg(fbg);
          BloodworkDatum latest = b.build();
          rowsFbg.add(new FastingGlucoseEntry(cellX, latest));
        }

        if (a1c > 0.0) {

          b.a1c(a1c);
          BloodworkDatum latest = b.build();
          rowsA1c.add(new A1cEntry(cellX, latest));
        }
      } catch (Exception ex) {
        AppLog.logException(ex);
        continue;
      }
    } while (data.moveToNext());

    results.addAll(rowsTsc);
    results.addAll(rowsHdl);
    results.addAll(rowsLdl);
    results.addAll(rowsTrg);
    results.addAll(rowsFbg);
    results.addAll(rowsA1c);

    updateAll(results);
  }

  @Override
  public void refresh() {
    super.refresh();
    // Queues the upload of local blood work before the download sync below starts.
    SyncScheduler.schedule(getContext(), TaskNames.createDefault("UPLOAD_BLOOD_WORKS_TASK"));
    syncSubscription = new BloodworkSyncSource(buildQueryParams(), true)
            .toObservable()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(BloodworkFragment::onSyncFinished, AppLog::logException);
    // The local reload starts at once and does not wait for the sync to finish.
    reloadBloodworks();
  }

  private static void onSyncFinished(Unit result) throws Exception {
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    CursorLoader cursorLoader = new CursorLoader(getContext());
    cursorLoader.setUri(ContentProvider.createUri(DBBloodwork.class, null));
    final Map<String, String> queryMap = buildQueryParams();
    // Both bounds are inclusive and compared through SQLite datetime(); deleted and invalid rows
    // are excluded.
    cursorLoader.setSelection("datetime(Time) >= datetime('" + queryMap.get("from") + "') AND datetime(Time) <= datetime('" + queryMap.get("before") + "') AND Deleted = 0 AND Valid = 1");
    cursorLoader.setProjection(new String[]{
            "_id", "A1c", "Ldl", "Hdl", "Tgl", "Tsc", "Fbg", "Time", "SelfHref", "Deletable", "Source"
    });
    // Newest first, which sets the order inside each marker group in parseCursor.
    cursorLoader.setSortOrder("Time DESC");
    return cursorLoader;
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {

  }

  @Override
  public void onDestroyView() {
    // Disposing the sync stops its callbacks from running after the view is gone.
    if (syncSubscription != null) {
      syncSubscription.dispose();
    }
    super.onDestroyView();
  }

  @Override
  public void onEventMainThread(RefreshEvent event) {
    reloadBloodworks();
  }

  @Override
  public void onStart() {
    super.onStart();

    // The guard prevents a second registration; onStop unregisters, so events arrive only while
    // the fragment is started.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(getClass(), getClass()));
  }

  public void onEventMainThread(UpdateBloodworksEvent event) {
    reloadBloodworks();
  }
}
