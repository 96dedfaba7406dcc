/*
 * Runs the screen for a workout in progress: a chronometer, start/stop and pause controls, and
 * child fragments for the header, speed and altitude charts, media gallery and a splits list that
 * can be toggled on. Two cursor loaders, ids 43798 for the workout row and 50228 for its
 * trackpoints, feed the header, charts and route, while splits are computed from a direct database
 * query. Tracking state arrives as EventBus events and as a preference listener on the paused
 * flag, and each of these refreshes the controls or shows warning and summary dialogs. Stopping
 * with a workout saves it, asks for a sync and waits on a local broadcast for the result; that
 * result is kept in pendingIntent while the app is in the background and replayed in onStart.
 * splitDistance and workoutKey are static, so every instance reads and writes the same values.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.challenge.WorkoutRepository;
import app.dialog2.SaveWorkoutDialog;
import app.listeners.Selectable;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.TopBarController;
import app.resources.ViewIds;
import app.sharing.ShareDialogFragment;
import app.workout.WorkoutManager;

import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;
import com.fenveria.mapwrapper.api.model.LatLng;
import com.ralnoto.tracker.legacy.activities.SplitsMapActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.holders.ChartDataPair;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.holders.GalleryItems;
import com.ralnoto.tracker.legacy.holders.GalleryItemsHolder;
import com.ralnoto.tracker.legacy.model.ChartDataPoint;
import com.ralnoto.tracker.legacy.model.beans.Split;
import com.ralnoto.tracker.legacy.model.beans.Trackpoints;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.model.events.TrackLimitationEvent;
import com.ralnoto.tracker.legacy.model.events.TrackOutOfRangeEvent;
import com.ralnoto.tracker.legacy.model.events.TrackStartEvent;
import com.ralnoto.tracker.legacy.track.TrackService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.SplitCalculator;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.TrackpointUtils;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.WorkoutPreferences;
import com.ralnoto.tracker.legacy.utils.SampledCursor;
import com.ralnoto.tracker.legacy.view.UiIconView;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

import map.overlay.LatLngBoundsHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;

import app.sharing.ShareHelper;

public class ActiveWorkoutFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, Selectable {
    /**
     * Formats elapsed milliseconds as if they were a time of day; this only works because the zone
     * is fixed to UTC below, and values of 24 hours or more wrap, so 25 hours shows as 01:00:00.
     */
    private static final DateFormat timeFormat = DateUtils2.newFormat("HH:mm:ss");

    static {
        // With a zero offset, 3725000 ms formats as 01:02:05 rather than being shifted by the
        // device's zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * True while the splits view is showing; the trackpoints loader then leaves the chart and
     * route alone until hideSplits restarts it.
     */
    private boolean splitsVisible = false;
    /**
     * Set in onResume when the current activity records route or trackpoints and location tracking
     * is on; setupCockpitActions uses it to decide whether the splits action appears.
     */
    boolean hasRouteData = false;
    /**
     * Split length in metres, written by loadSplitDistance and read as the boundary step in
     * buildSplits.
     */
    private static double splitDistance;
    @Nullable
    private static String workoutKey;

    /**
     * Tag under which the gallery child is added and looked up, so an existing gallery is reused
     * instead of duplicated.
     */
    private String mediaFragmentTag = WorkoutGalleryFragment.class.getSimpleName();

    /**
     * Kept so later calls can tell whether a summary is already visible and can forward activity
     * results to it.
     */
    private SaveWorkoutDialog summaryDialogFragment;
    /**
     * Both limit dialogs are built together, the first time a TrackLimitationEvent arrives.
     */
    private Dialog gpsLimitDialog;
    private Dialog speedLimitDialog;

    private Button trackButton;

    private Chronometer chronometer;
    private TrackHeaderFragment headerFragment;
    private WorkoutGalleryFragment mediaFragment;
    private ImageView pauseToggle;
    private ScrollView scrollView;

    private HeartRateFragment statsFragment;

    private FrameLayout splitsContainer;
    private SplitsFragment splitsFragment;

    /**
     * Cleared and disposed in onDestroyView.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Status broadcast that arrived while the app was in the background; handlePendingStatus
     * replays it from onStart.
     */
    private Intent pendingIntent;
    /**
     * Id of the saved workout whose sync result is awaited; -1 means nothing is pending, and
     * handlePendingStatus shows a progress dialog while it is set.
     */
    private long pendingWorkoutId = -1;
    /**
     * Acts only on the broadcast for the pending workout, then clears the id and unregisters
     * itself so a single result is handled; a matching broadcast without a status extra is
     * dropped.
     */
    private final BroadcastReceiver workoutStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pendingWorkoutId == intent.getLongExtra("LOCAL_WORKOUT_ID", -1)) {
                pendingWorkoutId = -1;

                LocalBroadcastManager.getInstance(MainApplication.getInstance())
                        .unregisterReceiver(this);
                if (intent.hasExtra("WORKOUT_REQUEST_STATUS")) {
                    // Showing dialogs or finishing needs a visible UI, so in the background the
                    // intent is parked until onStart.
                    if (Foreground.isForeground()) {
                        handleWorkoutStatus(intent);
                    } else {
                        pendingIntent = intent;
                    }
                }
            }
        }
    };

    /**
     * Loads the single Workout row for the active database id and binds it to the header.
     */
    public final LoaderManager.LoaderCallbacks<Cursor> workoutLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            long workoutId = MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId();
            return new CursorLoader(getActivity(),
                    ContentProvider.createUri(Workout.class, null),
                    null,
                    "_id = ?",
                    new String[]{String.valueOf(workoutId)},
                    null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {
            // A null cursor is reported as a load error; an empty one is ignored silently.
            if (data == null) {
                ToastUtils.showToast(getActivity(), StringIds.error_load_data);
            } else {
                if (data.getCount() == 0) {
                    return;
                }

                // The query is by _id, so only the first row is bound.
                data.moveToFirst();
                headerFragment.bindCursor(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Tick listener: Chronometer sets its own text before calling this, measured against its
     * elapsed-realtime base, so this overwrites it with wall-clock time minus the base that
     * updateTrackControls set from currentTimeMillis.
     */
    private static void updateChronometerText(Chronometer chronometer) {
        long elapsedMillis = System.currentTimeMillis() - chronometer.getBase();
        chronometer.setText(timeFormat.format(new Date(elapsedMillis)));
    }


    /**
     * Loads every trackpoint of the active workout and turns them into chart series and a route
     * for the header.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> trackpointsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            long workoutId = MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId();
            // With no active workout the loader is built with only a context and no query.
            if (!TrackService.isWorkoutActive()) {
                return new CursorLoader(getActivity());
            }

            // Ordered by Time ascending so chart points and route segments follow the order they
            // were recorded.
            return new CursorLoader(getActivity(),
                    ContentProvider.createUri(com.ralnoto.tracker.legacy.model.db.Trackpoints.class, null),
                    null,
                    "Workout = ?",
                    new String[]{String.valueOf(workoutId)},
                    LocalDataStore.ascDateOrder("Time"));
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {
            if (data == null) {
                ToastUtils.showToast(getActivity(), StringIds.error_load_data);
                return;
            }

            // Rows are read through SampledCursor; its count, not the raw cursor's, decides
            // emptiness and which rows are copied.
            Cursor wrappedCursor = new SampledCursor(data);
            // No rows clears the splits list; the chart and route keep what they last showed.
            if (wrappedCursor.getCount() == 0) {
                updateSplits(new ArrayList<>());
                return;
            }

            LatLngBoundsHolder.LatLngBoundsBuilder boundsBuilder = new LatLngBoundsHolder.LatLngBoundsBuilder();

            ArrayList<LatLng> points = new ArrayList<>();
            List<ChartDataPoint> chartDataSpeed = new ArrayList<>();
            List<ChartDataPoint> chartDataAlt = new ArrayList<>();

            Trackpoints lastTp = null;

            List<Trackpoints> tpList = new ArrayList<>();

            // Column indexes come from the raw cursor and are used on both cursors.
            int latPos = data.getColumnIndex("Lat");
            int lonPos = data.getColumnIndex("Lng");
            List<LatLng> tpPoints = new ArrayList<>();
            int tpIndex = 0;

            // Copies each row into a trackpoint and its position in two lists filled in step, so
            // index i of tpList and tpPoints refers to the same row.
            wrappedCursor.moveToFirst();
            while (!wrappedCursor.isAfterLast()) {
                tpList.add(TrackpointUtils.trackpointFromCursor(wrappedCursor));
                tpPoints.add(new LatLng(wrappedCursor.getDouble(latPos), wrappedCursor.getDouble(lonPos)));
                wrappedCursor.moveToNext();
            }

            // On the first pass lastTp is set to tp itself, so the first chart points come from a
            // trackpoint paired with itself; every later pass pairs a point with the one before
            // it.
            for (Trackpoints tp : tpList) {
                if (lastTp == null) {
                    lastTp = tp;
                }

                TrackpointUtils.addChartPoints(chartDataAlt, chartDataSpeed, lastTp, tp);

                // Uses the position read for this trackpoint in the copy loop.
                LatLng point = tpPoints.get(tpIndex++);
                // The bounds are built from the same positions as the route; the raw cursor's
                // extra last point below is added to the route only.
                boundsBuilder.include(point);
                points.add(point);

                lastTp = tp;
            }
            // the wrapped cursor has already been moved past its last row
            if (data.moveToLast()) {
                points.add(new LatLng(data.getDouble(latPos), data.getDouble(lonPos)));
            }

            // While splits cover the screen, the computed data is discarded rather than pushed
            // into hidden children.
            if (!splitsVisible) {
                updateChart(chartDataAlt, chartDataSpeed);
                updateRoute(points, boundsBuilder.build());
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public ActiveWorkoutFragment() {
    }

    /**
     * Sets an empty arguments bundle; no arguments are read anywhere in this class.
     */
    public static ActiveWorkoutFragment newInstance() {
        ActiveWorkoutFragment fragment = new ActiveWorkoutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast makes attaching to any host other than WorkoutCockpitActivity throw
     * ClassCastException. The host's back handling is routed to isChecked, and the preference
     * listener is registered here and again in onCreateView.
     */
    private void attachCockpit(final Context context) {
        ((WorkoutCockpitActivity) context).setBackHandler(this);
        MainApplication.getInstance().getSettings().getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Refreshes the controls first, then opens the save dialog when tracking is not forced and a
     * workout is active, when the stop came from the notification, or when forced and a summary is
     * pending. For example, the stop button passes (false, false) and gets the dialog whenever a
     * workout is active. No second dialog is created while one is visible.
     */
    private void showSummaryDialog(boolean forceShow, final Boolean stoppedFromNotification) {
        updateTrackControls();
        if ((!forceShow && TrackService.isWorkoutActive())
                || (stoppedFromNotification != null && stoppedFromNotification)
                || (forceShow && MainApplication.getInstance().getSettings().isSummaryPending())) {
            if (summaryDialogFragment == null || !summaryDialogFragment.isVisible()) {
                // Receives the child fragment manager and a copy of the current gallery items, so
                // mediaFragment must already be set.
                summaryDialogFragment = SaveWorkoutDialog.newInstance(getChildFragmentManager(),
                        MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId(),
                        new ArrayList<>(mediaFragment.getGalleryItems()),
                        stoppedFromNotification);
            }
        }
    }

    /**
     * Views exist only between onCreateView and onDestroyView, but preference and event callbacks
     * can arrive outside that window.
     */
    private void updateTrackControls() {
        if (chronometer == null || trackButton == null || pauseToggle == null) {
            return;
        }

        boolean isTracking = TrackService.isStarted();
        if (!isTracking) {
            // Not tracking: a base of now makes the display read 00:00:00.
            chronometer.setBase(System.currentTimeMillis());
        } else {
            // Tracking: the base is shifted by total pause time, so a start at 10:00:00 with 5
            // minutes paused reads 00:25:00 at 10:30:00.
            chronometer.setBase(MainApplication.getInstance().getSettings().getActiveWorkoutStartTime()
                    + MainApplication.getInstance().getSettings().getActiveWorkoutPauseDuration());
        }
        long elapsedMillis = System.currentTimeMillis() - chronometer.getBase();
        chronometer.setText(timeFormat.format(new Date(elapsedMillis)));

        if (isTracking) {
            trackButton.setText(StringIds.stop_workout);
            pauseToggle.setVisibility(View.VISIBLE);
            // Selected means running, which is what onClick checks to choose between pause and
            // resume.
            pauseToggle.setSelected(!TrackService.isPaused());
            // Limit warnings are dismissed once tracking runs unpaused again.
            if (!TrackService.isPaused()) {
                if (speedLimitDialog != null && speedLimitDialog.isShowing()) {
                    speedLimitDialog.dismiss();
                }
                if (gpsLimitDialog != null && gpsLimitDialog.isShowing()) {
                    gpsLimitDialog.dismiss();
                }
            }

            if (!TrackService.isPaused()) {
                chronometer.start();
            } else {
                chronometer.stop();
            }
        } else {
            trackButton.setText(StringIds.start_workout);
            pauseToggle.setVisibility(View.INVISIBLE);
            chronometer.stop();
        }

        trackButton.setSelected(isTracking);
        updateButtonStyle();
    }

    /**
     * The split distance is loaded before any view or loader can use it.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        loadSplitDistance();
        attachCockpit(context);
    }

    /**
     * Loaders start only when tracking is started and a workout is active; otherwise a
     * TrackStartEvent starts them later with the same ids.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (TrackService.isStarted() && TrackService.isWorkoutActive()) {
            getActivity().getSupportLoaderManager().initLoader(50228, null, trackpointsLoaderCallbacks);
            getActivity().getSupportLoaderManager().initLoader(43798, null, workoutLoaderCallbacks);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text is set once before the first tick so the display is not blank.
        View view = inflater.inflate(LayoutIds.fragment_active_workout, container, false);
        scrollView = view.findViewById(ViewIds.scroll_view);
        chronometer = view.findViewById(ViewIds.chronometer);
        chronometer.setOnChronometerTickListener(ActiveWorkoutFragment::updateChronometerText);
        UiIconView uiIconView = view.findViewById(ViewIds.timer_icon);
        uiIconView.setIconCode(StringIds.icon_timer);
        long elapsedMillis = System.currentTimeMillis() - chronometer.getBase();
        chronometer.setText(timeFormat.format(new Date(elapsedMillis)));
        pauseToggle = view.findViewById(ViewIds.pause_toggle);
        pauseToggle.setOnClickListener(this);
        trackButton = view.findViewById(ViewIds.track_button);
        trackButton.setOnClickListener(this);
        // Starts selected, but updateTrackControls resets this from the service state whenever all
        // three views were found.
        trackButton.setSelected(true);
        updateTrackControls();
        // Header, stats and splits go into one transaction. showMedia may commit its own
        // transaction first; the gallery is added here as well only if no fragment with its tag is
        // found yet.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        attachFragments(transaction);
        splitsContainer = view.findViewById(ViewIds.splits_container);
        showMedia(null);
        // Same value as the mediaFragmentTag field.
        String mediaFragmentTag = WorkoutGalleryFragment.class.getSimpleName();
        if (getChildFragmentManager().findFragmentByTag(mediaFragmentTag) == null) {
            transaction.replace(ViewIds.media_container,
                    mediaFragment, mediaFragmentTag);
        }
        FragmentTransactions.commitSafely(transaction);
        MainApplication.getInstance().getSettings().getPreferences().registerOnSharedPreferenceChangeListener(this);
        return view;
    }

    /**
     * Reuses children the fragment manager restored under their class-name tags and creates only
     * those missing, so recreation does not stack duplicates; splits start hidden.
     */
    private void attachFragments(FragmentTransaction transaction) {
        Fragment header = getChildFragmentManager().findFragmentByTag(TrackHeaderFragment.class.getName());
        Fragment stats = getChildFragmentManager().findFragmentByTag(HeartRateFragment.class.getName());
        Fragment splits = getChildFragmentManager().findFragmentByTag(SplitsFragment.class.getName());

        headerFragment = header instanceof TrackHeaderFragment ? (TrackHeaderFragment) header : TrackHeaderFragment.newInstance();
        statsFragment = stats instanceof HeartRateFragment ? (HeartRateFragment) stats : new HeartRateFragment();
        splitsFragment = splits instanceof SplitsFragment ? (SplitsFragment) splits : SplitsFragment.newInstance(new ArrayList<>());

        transaction.replace(ViewIds.header_container, headerFragment, TrackHeaderFragment.class.getName())
                .replace(ViewIds.stats_container, statsFragment, HeartRateFragment.class.getName())
                // collapse it
                .replace(ViewIds.splits_container, splitsFragment, SplitsFragment.class.getName())
                .hide(splitsFragment);
    }

    /**
     * Picks the gallery's items in order: the given items, else media saved for the active workout
     * while tracking, else an empty gallery. An existing gallery is kept, and given items fill it
     * only while it is empty, so its current items are never replaced.
     */
    private void showMedia(@Nullable ArrayList<GalleryItemHolder> mediaItems) {
        Fragment existingFragment = getChildFragmentManager()
                .findFragmentByTag(mediaFragmentTag);
        if (!(existingFragment instanceof WorkoutGalleryFragment)) {
            if (mediaItems != null) {
                mediaFragment = WorkoutGalleryFragment.newInstanceWithItems(true, true, mediaItems);
            } else if (TrackService.isStarted()) {
                // Runs the query on the calling thread.
                List<WorkoutMedia> workoutMedia = new Select().from(WorkoutMedia.class)
                        .where("Workout=?", MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId())
                        .execute();
                if (workoutMedia == null || workoutMedia.isEmpty()) {
                    mediaFragment = WorkoutGalleryFragment.newInstance(true, true);
                } else {
                    mediaFragment = WorkoutGalleryFragment.newInstanceWithItems(true, true, WorkoutManager.toGalleryItems(workoutMedia));
                }
            } else {
                mediaFragment = WorkoutGalleryFragment.newInstance(true, true);
            }
            FragmentTransactions.commitSafely(getChildFragmentManager().beginTransaction()
                    .replace(ViewIds.media_container,
                            mediaFragment,
                            mediaFragmentTag));
        } else {
            mediaFragment = (WorkoutGalleryFragment) existingFragment;
            if (mediaItems != null && SafeValues.isCollectionEmpty(mediaFragment.getGalleryItems())) {
                mediaFragment.setGalleryItems(mediaItems);
            }
        }
    }

    /**
     * Shared by both limit dialogs: continue re-sends the start intent, and finish opens the save
     * dialog when an active workout id exists, meaning it is not -1.
     */
    private void onSaveDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                TrackService.sendStartIntent(getContext());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                long id = MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId();
                if (id != -1L) {
                    SaveWorkoutDialog.newInstance(getChildFragmentManager(),
                            id,
                            new ArrayList<>(mediaFragment.getGalleryItems()),
                            false);
                }
                break;
        }
    }

    private void onStopDialogConfirm(DialogInterface dialog, int which) {
        TrackService.sendStopIntent(getContext());
    }

    /**
     * When tracking resumes normally, a visible summary is closed, and the forced call that
     * follows reopens it only if a summary is still pending. Loaders and heart rate start only for
     * an active workout. The event is sticky and is removed so it is not delivered again on the
     * next register.
     */
    public void onEventMainThread(TrackStartEvent event) {
        boolean isTracking = event.isTracking();
        if (event.isTracking() && event.isStoppedFromNotification() == null) {
            if (summaryDialogFragment != null && summaryDialogFragment.isVisible()) {
                summaryDialogFragment.dismiss();
            }
        }
        showSummaryDialog(event.isTracking(), event.isStoppedFromNotification());
        if (isTracking && TrackService.isWorkoutActive()) {
            getActivity().getSupportLoaderManager().initLoader(50228, null, trackpointsLoaderCallbacks);
            getActivity().getSupportLoaderManager().initLoader(43798, null, workoutLoaderCallbacks);
            statsFragment.loadHeartRate();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Replaces the gallery's items; sticky, so it is removed once handled.
     */
    public void onEventMainThread(GalleryItems event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (mediaFragment != null) {
            mediaFragment.setGalleryItems(event.getItems());
        }
    }

    /**
     * onStop posts this with the current items; a copy goes to showMedia, which fills an empty
     * gallery or builds a new one from it.
     */
    public void onEventMainThread(GalleryItemsHolder event) {
        EventBus.getDefault().removeStickyEvent(event);
        ArrayList<GalleryItemHolder> items = new ArrayList<>();
        items.addAll(event.getItems());
        showMedia(items);
    }

    /**
     * Asks the user to confirm; confirming sends the stop intent.
     */
    public void onEventMainThread(TrackOutOfRangeEvent event) {
        DialogHelper.showSimpleConfirm(getActivity(), stopClickListener);
    }

    private DialogInterface.OnClickListener stopClickListener = (dialog, which) -> {
        onStopDialogConfirm(dialog, which);
    };

    /**
     * The dialogs are created before the context check, on the first event. For either type, a
     * warning shows the dialog if hidden and an all-clear dismisses it if showing; a repeated
     * event leaves the dialog as it is.
     */
    public void onEventMainThread(TrackLimitationEvent event) {
        if (speedLimitDialog == null) {
            createLimitDialogs();
        }

        if (getContext() == null) {
            return;
        }

        if (TrackLimitationEvent.HANDLE_SPEED_LIMIT_TYPE.equals(event.handleType)) {
            if (event.showWarning && !speedLimitDialog.isShowing()) {
                speedLimitDialog.show();
            }

            if (!event.showWarning && speedLimitDialog.isShowing()) {
                speedLimitDialog.dismiss();
            }
        } else if (TrackLimitationEvent.HANDLE_GPS_LIMIT_TYPE.equals(event.handleType)) {
            if (event.showWarning && !gpsLimitDialog.isShowing()) {
                gpsLimitDialog.show();
            } else if (!event.showWarning && gpsLimitDialog.isShowing()) {
                gpsLimitDialog.dismiss();
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Only the gallery requests permissions, so the results are forwarded to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mediaFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Request code 1 with RESULT_OK goes to the header, then the workout row is reloaded, gated on
     * the trackpoints loader because both loaders start together. Otherwise a showing summary
     * takes the result; failing that, the stale summary reference is dropped and the gallery takes
     * it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            headerFragment.onActivityResult(requestCode, resultCode, data);
            if ((Loader) getActivity().getSupportLoaderManager().getLoader(50228) != null) {
                getActivity().getSupportLoaderManager().restartLoader(43798, null, workoutLoaderCallbacks);
            }
        } else if (summaryDialogFragment != null && summaryDialogFragment.getDialog() != null && summaryDialogFragment.getDialog().isShowing()) {
            summaryDialogFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            summaryDialogFragment = null;
            mediaFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The track button starts a workout only when nothing is started or active. Otherwise it
     * pauses a running workout and opens the summary, which is the stop path. The pause toggle
     * resumes when unselected and pauses when selected, clearing the stored paused flag on resume.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == ViewIds.track_button && !TrackService.isStarted() && !TrackService.isWorkoutActive()) {
            // With no workout yet the button reads "Start workout" and starts one.
            startTracking(getActivity());
        } else if (vId == ViewIds.track_button) {
            if (TrackService.isStarted()) {
                TrackService.sendPauseIntent(getActivity(), false);
            }

            showSummaryDialog(false, false);
        } else if (vId == ViewIds.pause_toggle) {
            if (!view.isSelected()) {
                TrackService.sendStartIntent(getActivity());
                MainApplication.getInstance().getSettings().setActiveWorkoutPaused(false);
            } else {
                TrackService.sendPauseIntent(getActivity(), false);
            }

            // This flip is immediate feedback; updateTrackControls below recomputes the selection
            // from the service state.
            view.setSelected(!view.isSelected());
        }
        updateTrackControls();
    }

    /**
     * Only the paused flag matters here; other keys are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("ACTIVE_WORKOUT_PAUSED".equals(key)) {
            updateTrackControls();
        }
    }

    /**
     * Registration is guarded because startTracking may already have registered. The split
     * distance is reloaded since the activity type may have changed. An out-of-range workout gets
     * the stop confirmation instead of a summary, and any deferred sync result is handled last.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadSplitDistance();

        if (TrackService.isOutOfRange()) {
            DialogHelper.showSimpleConfirm(getActivity(), stopClickListener);
        } else {
            showSummaryDialog(TrackService.isStarted(), null);
        }

        handlePendingStatus();
    }

    /**
     * hasRouteData must be settled before setupCockpitActions picks the top-bar actions.
     */
    @Override
    public void onResume() {
        super.onResume();

        CatalogActivity catalogActivity = WorkoutManager.findCurrentActivity();
        if (catalogActivity != null && catalogActivity.getWorkoutValues() != null) {
            workoutKey = catalogActivity.getKey();

            for (String value :
                    catalogActivity.getWorkoutValues()) {
                if ("route".equals(value) || "trackpoints".equals(value)) {
                    if (MainApplication.getInstance().getSettings().isLocationTrackingEnabled()) {
                        hasRouteData = true;
                    }
                }
            }
        }

        setupCockpitActions();
    }

    /**
     * While tracking, non-empty gallery items are posted before unregistering, which is how
     * GalleryItemsHolder carries them back into showMedia.
     */
    @Override
    public void onStop() {
        super.onStop();
        DialogHelper.getInstance().dismissProgress();
        if (TrackService.isStarted() && SafeValues.isNotEmpty(mediaFragment.getGalleryItems())) {
            EventBus.getDefault().post(new GalleryItemsHolder(mediaFragment.getGalleryItems()));
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Loaders are destroyed along with the views so their callbacks cannot write into released
     * child fragments or views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        disposables.dispose();
        MainApplication.getInstance().getSettings().getPreferences().unregisterOnSharedPreferenceChangeListener(this);

        getActivity().getSupportLoaderManager().destroyLoader(43798);
        getActivity().getSupportLoaderManager().destroyLoader(50228);
    }

    /**
     * The status receiver lives until onDestroy, so a result can still arrive while the view is
     * gone and be parked in pendingIntent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(workoutStatusReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MainApplication.getInstance().getSettings().getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Registers first so the TrackStartEvent produced by the start reaches this fragment, and
     * clears the stopped flag before the service starts.
     */
    public void startTracking(@NonNull Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MainApplication.getInstance().getSettings().setActiveWorkoutStopped(false);

        TrackService.sendStartForegroundIntent(context);
    }

    /**
     * Hides the header, stats and gallery and shows splits in a back-stack transaction, so popping
     * it in hideSplits restores the earlier layout. Splits are recomputed synchronously from the
     * database, and the trackpoints loader is restarted if it exists.
     */
    private void showSplits() {
        splitsVisible = true;
        splitsContainer.setVisibility(View.VISIBLE);
        getActivity();
        scrollView.setVisibility(View.GONE);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(headerFragment);
        ft.hide(statsFragment);
        ft.show(splitsFragment);
        addStopAction();
        updateSplits(buildSplits());
        ft.hide(mediaFragment);
        ft.addToBackStack(null);
        FragmentTransactions.commitSafely(ft);
        Loader<Cursor> loader = getActivity()
                .getSupportLoaderManager()
                .getLoader(50228);
        if (loader != null) {
            getActivity().getSupportLoaderManager().restartLoader(50228, null, trackpointsLoaderCallbacks);
        }
    }

    /**
     * Falls back to the default background and white text; when the branded start or stop style
     * attribute resolves to a style id above 0, its background and text colour are used instead.
     */
    private void updateButtonStyle() {
        if (getContext() == null) {
            return;
        }

        int backgroundRes = DrawableIds.bg_track_button_default;
        int textColor = Color.WHITE;

        int workoutActivityRes;
        if (TrackService.isStarted()) {
            workoutActivityRes = BrandingHelper.getAttrResourceId(getContext(), ResourceIds2.trackButtonStopStyle);
        } else {
            workoutActivityRes = BrandingHelper.getAttrResourceId(getContext(), ResourceIds2.trackButtonStartStyle);
        }

        if (workoutActivityRes > 0) {
            backgroundRes = BrandingHelper.getStyledResId(getContext(), workoutActivityRes, android.R.attr.background);
            textColor = BrandingHelper.getStyledColorOrResFallback(getContext(), workoutActivityRes, android.R.attr.textColor, android.R.color.white);
        }

        trackButton.setBackgroundResource(backgroundRes);
        trackButton.setTextColor(textColor);
    }

    /**
     * Close action on the splits screen; isChecked either pops the splits or finishes the
     * activity.
     */
    private Unit onSplitsAction() {
        isChecked();
        return Unit.INSTANCE;
    }

    private void updateChart(List<ChartDataPoint> chartDataAlt, List<ChartDataPoint> chartDataSpeed) {
        ChartDataPair chartDataPair = new ChartDataPair(chartDataAlt, chartDataSpeed);
        statsFragment.showSpeedAndAscent(chartDataPair);
    }

    /**
     * A pending workout id means a sync result is still awaited, so a cancellable progress dialog
     * is shown and cancelling discards the wait; otherwise a parked result is handled now.
     */
    private void handlePendingStatus() {
        if (pendingWorkoutId != -1) {
            DialogHelper.getInstance().showCancelableProgress(getActivity(), this::onDiscardClick);
        } else if (pendingIntent != null) {
            handleWorkoutStatus(pendingIntent);
        }
    }

    /**
     * Neither dialog is cancellable, so the user must choose to continue or finish, both handled
     * in onSaveDialogClick.
     */
    private void createLimitDialogs() {
        DialogInterface.OnClickListener builderListener = (dialog, which) -> onSaveDialogClick(dialog, which);
        speedLimitDialog = DialogHelper.createAlertBuilder(getActivity())
                .setMessage(StringIds.speed_limit_warning)
                .setNegativeButton(StringIds.finish_workout, builderListener)
                .setPositiveButton(StringIds.continue_workout, builderListener)
                .setCancelable(false)
                .create();

        gpsLimitDialog = DialogHelper.createAlertBuilder(getActivity())
                .setMessage(StringIds.gps_limit_warning)
                .setNegativeButton(StringIds.finish_workout, builderListener)
                .setPositiveButton(StringIds.continue_workout, builderListener)
                .setCancelable(false)
                .create();
    }

    /**
     * Sets the splits title with a close action, and passes no actions to showConfirmDialog, the
     * same call setupCockpitActions uses to place the splits and map actions.
     */
    private void addStopAction() {
        if (getActivity() instanceof WorkoutCockpitActivity) {
            WorkoutCockpitActivity cockpitActivity = (WorkoutCockpitActivity) getActivity();
            cockpitActivity.showAlert(StringIds.splits_title, new TopBarController.TopBarAction(ContextCompat.getDrawable(cockpitActivity, DrawableIds.ic_close), this::onSplitsAction));
            cockpitActivity.showConfirmDialog(null, null);
        }
    }

    /**
     * Walks trackpoints by cumulative distance in metres, adding each segment's whole seconds to
     * ms and its speed in m/s to a running average. When a point reaches the next boundary, the
     * last segment's time is scaled to the boundary and the remainder carries into the next split.
     * Example with a 1000 m split: points (0 s, 0 m), (200 s, 600 m), (400 s, 1100 m) give ms 400
     * and koef 0.8, so the split takes 400 − 200 + 160 = 360 s at an average of (3 + 2.5) / 2 =
     * 2.75 m/s, and 40 s carries over.
     */
    private ArrayList<Split> buildSplits() {
        Workout workout = WorkoutManager.getCurrentWorkoutOrNull();
        List<com.ralnoto.tracker.legacy.model.db.Trackpoints> trackpoints = null;
        if (workout != null) {
            trackpoints = new Select()
                    .from(com.ralnoto.tracker.legacy.model.db.Trackpoints.class)
                    .and("Workout = ?", MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId().toString())
                    .execute();
        }

        ArrayList<Split> splits = new ArrayList<>();
        // No trackpoints, or location tracking off, gives an empty list.
        if (!SafeValues.isNotEmpty(trackpoints) || !MainApplication.getInstance().getSettings().isLocationTrackingEnabled()) {
            return splits;
        }

        com.ralnoto.tracker.legacy.model.db.Trackpoints startTp = trackpoints.get(0);
        int size = trackpoints.size();
        long ms = 0;
        long splitTime;
        int averages = 0;
        double averagesCount = 0;

        int count = 1;

        double currentSplitDistance = splitDistance;

        for (int i = 1; i < size; i++) {
            com.ralnoto.tracker.legacy.model.db.Trackpoints tp = trackpoints.get(i);
            if (tp.getDst() < currentSplitDistance) {
                splitTime = (DateUtils2.parseDateOrNull(tp.getTime()).getTime() - DateUtils2.parseDateOrNull(startTp.getTime()).getTime()) / 1000L;
                // Zero-second segments are left out of both time and speed, which also avoids
                // dividing by zero.
                if (splitTime != 0) {
                    averages++;
                    averagesCount += (tp.getDst() - startTp.getDst()) / splitTime;
                    ms += splitTime;
                }
                startTp = tp;
                continue;
            }

            splitTime = (DateUtils2.parseDateOrNull(tp.getTime()).getTime() - DateUtils2.parseDateOrNull(startTp.getTime()).getTime()) / 1000L;
            if (splitTime != 0) {
                averages++;
                averagesCount += (tp.getDst() - startTp.getDst()) / splitTime;
                ms += splitTime;
            }

            // Fraction of the last segment lying before the boundary, in the range 0 to 1 once the
            // boundary is reached.
            double koef = (currentSplitDistance - startTp.getDst()) / (tp.getDst() - startTp.getDst());
            long splitSeconds = ms;
            // A point exactly on the boundary keeps the whole ms.
            if (tp.getDst() > currentSplitDistance) {
                splitSeconds = ms - splitTime + Math.round(splitTime * koef);
            }

            currentSplitDistance += splitDistance;

            double separateSplitDistance = averagesCount / averages;

            String speedStr = MeasureFormat.formatSpeed(UnitConverter.toKilometersPerHour(separateSplitDistance));
            // The label's distance comes from the split map for workoutKey, defaulting to 1000,
            // separately from splitDistance.
            double distance = SafeValues.doubleOrDefault(SplitCalculator.loadSplitMap().get(workoutKey), 1000D);
            String label = MainApplication.getInstance().getSettings().isImperial()
                    ? "mile"
                    : "kilometer";

            String timeStr = SplitCalculator.formatSplitLabel(getContext(), splitSeconds, new BigDecimal(distance), label);

            Split split = new Split.Builder()
                    .index(count++)
                    .time(timeStr)
                    .speed(speedStr)
                    .build();
            splits.add(split);

            // Leaves only the part of the last segment past the boundary as the next split's
            // starting time.
            ms -= splitSeconds;
            startTp = tp;
            averages = 0;
            averagesCount = 0;
        }

        return splits;
    }

    private void updateRoute(ArrayList<LatLng> route, LatLngBoundsHolder boundsHolder) {
        headerFragment.updateRoute(route);
    }

    private void updateSplits(ArrayList<Split> splits) {
        splitsFragment.showSplits(splits);
    }

    /**
     * Result is in metres. For example, a map value of 1 gives 1000 m, and in imperial units it
     * gives 1.60934 × 1000 = 1609.34 m. A missing or failing lookup falls back to 1 before
     * scaling.
     */
    private static void loadSplitDistance() {
        String workoutType = MainApplication.getInstance().getSettings().getLastWorkoutActivity();

        try {
            splitDistance = SafeValues.doubleOrDefault(SplitCalculator.loadSplitMap().get(workoutType), 1D);
        } catch (Exception e) {
            AppLog.logException(e);
            splitDistance = 1D;
        }

        if (MainApplication.getInstance().getSettings().isImperial()) {
            // convert miles to kilometers
            splitDistance = splitDistance * 1.60934D;
        }

        splitDistance = splitDistance * 1000D;
    }

    /// Workout status request

    private void syncWorkout(@NonNull Workout localWorkout, @NonNull Workout dbWorkout) throws Exception {
        // The id is set before the receiver is registered so the first matching broadcast is
        // accepted. The feeling is then copied over, the row is marked unsynced and saved before
        // the sync is requested, so the sync includes it.
        pendingWorkoutId = SafeValues.longOrDefault(dbWorkout.getId(), -1);
        //register workout status receiver
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).registerReceiver(workoutStatusReceiver,
                new IntentFilter("WORKOUT_REQUEST_STATUS_INTENT_FILTER"));
        dbWorkout.setFeeling(localWorkout.getFeeling())
                .setSynced(false)
                .save();
        //request synchronize workouts
        WorkoutManager.syncWorkouts();
    }

    /**
     * Clears the parked intent first so onStart cannot replay it. On success with temporary
     * sharing enabled and a share mode set, the uploaded workout is fetched off the main thread
     * and shown in a share dialog, with any failure logged and reported. Success without sharing
     * finishes quietly, and failure finishes with a message chosen from the intent. Temporary
     * share values are cleared once the fetch completes either way.
     */
    private void handleWorkoutStatus(Intent intent) {
        pendingIntent = null;

        boolean isSuccess = intent.getBooleanExtra("WORKOUT_REQUEST_STATUS", false);
        final WorkoutPreferences prefs = new WorkoutPreferences(getContext());

        if (isSuccess) {
            if (prefs.isTempShareEnabled() && !prefs.getTempShareMode().isEmpty()) {
                Observable.fromCallable(() -> loadUserMove(intent))
                        .subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(prefs::clearTempValues)
                        .subscribe(userMove -> showWorkoutLinkDialog(prefs, userMove), throwable -> {
                            AppLog.logException(throwable);
                            finishWithMessage(StringIds.error_load_data);
                        });
            } else {
                finishWithoutMessage();
            }
        } else {
            finishWithMessage(getStatusMessageRes(intent));
        }
    }

    /**
     * Starts from a generic sync failure, switches to no connection for an I/O exception, and the
     * inconsistent-workout flag wins because it is checked last; an error while reading extras
     * keeps whatever message was already chosen.
     */
    @StringRes
    private int getStatusMessageRes(Intent intent) {
        int messageId = StringIds.workout_sync_failed;
        try {
            if (intent.hasExtra("WORKOUT_REQUEST_STATUS_THROWABLE")) {
                Throwable throwable = (Throwable) intent.getSerializableExtra("WORKOUT_REQUEST_STATUS_THROWABLE");
                if (ApiErrors.isIoException(throwable))
                    messageId = StringIds.no_internet_connection;
            }

            if (intent.getBooleanExtra("WORKOUT_REQUEST_STATUS_IS_INCONSISTENT_WORKOUT", false))
                messageId = StringIds.inconsistent_workout_error;
        } catch (Throwable throwable) {
            AppLog.logException(throwable);
        }
        return messageId;
    }

    /**
     * A null result is thrown so it reaches the subscribe error handler instead of the share
     * dialog.
     */
    private static UserMove loadUserMove(Intent intent) throws Exception {
        UserMove userMove = WorkoutRepository.getInstance().fetchWorkoutById(intent.getStringExtra("FENVERIA_WORKOUT_ID"), true);
        if (userMove == null) {
            throw new IllegalArgumentException("userMove cannot be null");
        }
        return userMove;
    }

    private void finishWithoutMessage() {
        finishWithMessage(null);
    }

    /**
     * The toast needs the activity, so it is shown before finishing; the share helper is told the
     * workout ended even if the fragment is already detached.
     */
    public void finishWithMessage(@Nullable Integer messageId) {
        if (messageId != null) {
            ToastUtils.makeToast(getActivity(), getString(messageId));
        }
        if (getActivity() != null) {
            getActivity().finish();
        }

        ShareHelper.getInstance().onWorkoutFinished(getContext());
    }

    /**
     * The share link is the decoded self link, and dismissing the dialog finishes the activity
     * without a message.
     */
    private void showWorkoutLinkDialog(WorkoutPreferences prefs, UserMove userMove) throws Exception {
        String workoutLink = LinkParser.findDecodedPath(userMove.getLinks(), "self");
        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(workoutLink, prefs.getTempShareMode());
        shareDialog.setDismissListener(this::finishWithoutMessage);
        shareDialog.show(getActivity().getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
        prefs.clearTempValues();
    }

    /**
     * Back handler set in attachCockpit: with no child back stack the activity finishes, otherwise
     * the splits view closes. It returns false in both cases.
     */
    @Override
    public boolean isChecked() {
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            hideSplits();
        }
        return false;
    }

    /**
     * Reverses showSplits: popping the back stack restores the header, stats and gallery, and
     * restarting the trackpoints loader refreshes the chart and route that were skipped while
     * splits were visible.
     */
    private void hideSplits() {
        splitsVisible = false;
        scrollView.setVisibility(View.VISIBLE);
        setupCockpitActions();
        FragmentManager fm = getChildFragmentManager();
        fm.popBackStack();
        Loader<Cursor> loader = getActivity()
                .getSupportLoaderManager()
                .getLoader(50228);
        if (loader != null) {
            getActivity().getSupportLoaderManager().restartLoader(50228, null, trackpointsLoaderCallbacks);
        }
    }

    /**
     * Unregisters first so the stop's own events do not reopen dialogs on a screen that is
     * closing.
     */
    public void stopAndExit() {
        EventBus.getDefault().unregister(this);
        TrackService.sendStopIntent(getActivity());
        finishWithMessage(null);
    }

    /**
     * With a workout, the activity stays open until the sync status broadcast arrives via
     * syncWorkout; without one, the wait is dropped and the activity finishes with the given
     * message. Used with no workout by onDiscardClick.
     */
    public void stopWorkout(@Nullable final Workout workout, @Nullable Integer messageId) {
        EventBus.getDefault().unregister(this);

        if (workout != null) {
            WorkoutManager.updateWorkoutAsync(workout.getId(), dbWorkout -> syncWorkout(workout, dbWorkout));
        }

        TrackService.sendStopIntent(getActivity());

        if (workout == null) {
            pendingWorkoutId = -1;
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(workoutStatusReceiver);

            finishWithMessage(messageId);
        }
    }

    /**
     * Sets the active-workout title; with route data the actions are splits then map, otherwise
     * map only.
     */
    private void setupCockpitActions() {
        if (getActivity() instanceof WorkoutCockpitActivity) {
            WorkoutCockpitActivity cockpitActivity = (WorkoutCockpitActivity) getActivity();

            TopBarController.TopBarAction mapAction = new TopBarController.TopBarAction(ContextCompat.getDrawable(cockpitActivity, DrawableIds.ic_map), this::openSplitsMap);
            TopBarController.TopBarAction splitAction = new TopBarController.TopBarAction(ContextCompat.getDrawable(cockpitActivity, DrawableIds.ic_splits), this::showSplitsAction);

            cockpitActivity.showAlert(StringIds.active_workout_title, null);
            if (hasRouteData) {
                cockpitActivity.showConfirmDialog(splitAction, mapAction);
            } else {
                cockpitActivity.showConfirmDialog(mapAction, null);
            }
        }
    }

    /**
     * Cancelling the progress dialog abandons the wait for the sync result and closes with a
     * cancellation message.
     */
    private void onDiscardClick(DialogInterface dialogInterface, int i) {
        stopWorkout(null, StringIds.workout_upload_cancelled);
    }

    /**
     * Returns Unit because top-bar actions take a function returning Unit.
     */
    private Unit openSplitsMap() {
        if (getActivity() != null) {
            SplitsMapActivity.startTrackMode(getActivity(), true);
        }

        return Unit.INSTANCE;
    }

    private Unit showSplitsAction() {
        showSplits();

        return Unit.INSTANCE;
    }

    public TrackHeaderFragment getHeaderFragment(){
        return headerFragment;
    }
}
