/*
 * Runs workout recording as an Android foreground service driven by action intents, which the
 * static send helpers deliver to onStartCommand and handleAction dispatches to start, pause,
 * resume, update, restore or stop. Workout state (start time, accumulated pause, paused flag,
 * database id) lives in the app preferences, so it outlives the service process. The location
 * source, timers, listeners and watchdog sit in static fields shared with the nested
 * TrackingWatchdog. Fixes flow from the location source into the watchdog, which checks speed and
 * GPS timeouts, filters points, saves trackpoints and workout totals in ActiveAndroid
 * transactions, and notifies listeners. Heart-rate broadcasts are stored alongside, a 29-second
 * timer refreshes duration and notification, and alarms send a restore intent if the service dies
 * during a workout.
 */
package com.ralnoto.tracker.legacy.track;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.model.db.HeartrateTimeseries;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.model.db.WorkoutEndTime;
import com.ralnoto.tracker.legacy.model.events.TrackLimitationEvent;
import com.ralnoto.tracker.legacy.model.events.TrackOutOfRangeEvent;
import com.ralnoto.tracker.legacy.model.events.TrackStartEvent;
import com.ralnoto.tracker.legacy.model.events.WorkoutRestoredEvent;
import com.ralnoto.tracker.legacy.receivers.BootCompletedReceiver;
import com.ralnoto.tracker.legacy.sensor.STHeartRateMeasurement;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.LocationHelper;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ScreenMetrics;
import com.ralnoto.tracker.legacy.utils.SegmentUtils;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import app.notification.NotificationChannels;

import app.sync2.WorkoutSyncTask;

import app.location.GpsPointFilter;
import app.location.TrackpointValidator;

import app.location2.LocationListener2;
import app.location2.LocationSource;

import app.location3.FallbackLocationProvider;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ThemeIds;

import app.workout.WorkoutManager;

import schedulers.AppSchedulers;

import de.greenrobot.event.EventBus;

/**
 * Most state is static so that the static helpers and TrackingWatchdog, which hold no service
 * instance, can read and change it; stopTracking and onDestroy reset it.
 */
public class TrackService extends Service {

    /**
     * Set true in onCreate and false in stopTracking and onDestroy; restoreIfNeeded,
     * stopWorkoutIfIdle and stopIfRunning use it to tell whether the service is currently running.
     */
    private static volatile boolean started = false;
    /**
     * Created lazily by startLocationUpdates and reused across pauses; pause and stop call stop on
     * it but keep the instance.
     */
    private static LocationSource locationSource;
    /**
     * Listeners waiting for a single fix: notifyListeners removes each entry after one delivery,
     * so a registration receives at most one location.
     */
    private static CopyOnWriteArraySet<WeakReference<LocationListener2>> fixListeners = new CopyOnWriteArraySet<>();

    /**
     * Listeners for saved track points; entries stay until removeTrackListener or until their
     * referent is collected, and the weak references mean this set does not keep a listener alive.
     */
    private static CopyOnWriteArraySet<WeakReference<LocationListener2>> pointListeners = new CopyOnWriteArraySet<>();
    /**
     * Reference fix for the watchdog's speed and better-location checks; it is updated in place
     * after each saved point, cleared on stop, and cleared on pause unless a speed warning still
     * needs it.
     */
    private static Location lastLocation;
    private static Timer updateTimer;
    /**
     * Single instance created when the class loads; its constructor already schedules the
     * 30-minute GPS timeout.
     */
    private static TrackingWatchdog watchdog = new TrackingWatchdog();
    /**
     * Created by getLocationFilter on first use, reset on pause and stop, and set to null in
     * onDestroy so the next fix starts a fresh filter.
     */
    private static GpsPointFilter locationFilter;
    /**
     * Set by checkOutOfRange once the duration limit is passed; while set, the start action does
     * not resume tracking.
     */
    private static volatile boolean outOfRange = false;
    /**
     * Runs only while paused, ticking every second to grow the pause duration.
     */
    private Timer pauseTimer;
    /**
     * Created once and held while location updates run.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Periodic sync stream started in onCreate and disposed on stop or destroy.
     */
    private Disposable subscription;
    /**
     * Stores each heart-rate broadcast as a HeartrateTimeseries row of the current workout.
     * Nothing is stored while the stored paused flag is set, when there is no current workout, or
     * when the heart beat is zero.
     */
    private final BroadcastReceiver measurementReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "NEW_MEASUREMENT".equalsIgnoreCase(intent.getAction()) && !TrackService.isPaused()) {
                STHeartRateMeasurement measurement = intent.getParcelableExtra("MEASUREMENT");
                ActiveAndroid.beginTransaction();
                try {
                    Workout workout = WorkoutManager.getCurrentWorkoutOrNull();
                    if (workout != null && measurement.getHeartBeat() != 0) {
                        // The row time is the measurement's own timestamp in ISO UTC, not the
                        // receive time, and the RR value is divided by 1000 before storing.
                        HeartrateTimeseries timeseries = new HeartrateTimeseries.HeartrateTimeseriesBuilder()
                            .time(DateUtils2.formatIsoUtc(new Date(measurement.getTimeStamp())))
                            .bpm(measurement.getHeartBeat())
                            .rr(measurement.getRrValue() / 1000.0)
                            .workout(workout)
                            .originId(WorkoutManager.generateUniqueId())
                            .build();
                        timeseries.setSynced(false);
                        timeseries.save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                    // Observers of the heart-rate table are notified from finally, so they refresh
                    // even if the save threw.
                    TrackService.this.getContentResolver()
                        .notifyChange(ContentProvider.createUri(HeartrateTimeseries.class, null), null);
                }
            }
        }
    };

    /**
     * Delivers the location to every live listener in the set. With isFixNotification true each
     * entry is removed after this call; with false only entries whose referent was collected are
     * removed. Removing inside the loop works because a CopyOnWriteArraySet iterator walks a
     * snapshot.
     */
    private static void notifyListeners(Location location, final CopyOnWriteArraySet<WeakReference<LocationListener2>> listeners, boolean isFixNotification) {
        if (!listeners.isEmpty()) {
            for (WeakReference<LocationListener2> weakListener : listeners) {
                final LocationListener2 locationListener = weakListener.get();
                if (locationListener != null) {
                    locationListener.onLocationChanged(location);
                }
                if (isFixNotification || locationListener == null) {
                    // One-shot notifications and cleared references are dropped
                    listeners.remove(weakListener);
                }
            }
        }
    }

    private static GpsPointFilter getLocationFilter() {
        if (locationFilter == null) {
            locationFilter = new GpsPointFilter();
        }
        return locationFilter;
    }

    /**
     * Without a previous location this returns the fix's own reported speed. With one, it returns
     * the straight distance between the two points over the time between them, in m/s.
     */
    private static float computeSpeed(@NonNull Location location, @Nullable Location previousLocation) {
        float speed = location.getSpeed();
        if (previousLocation != null) {
            // Example: a previous point 50 m away and 10 s earlier gives 5.0 m/s, which replaces
            // the speed the fix reported.
            speed = (float) OwnershipUtils.computeLocationSpeed(location, previousLocation);
        }
        return speed;
    }

    /**
     * Elapsed active time in milliseconds: wall time since the stored start minus the accumulated
     * pause. Example: started 30 min ago with 5 min of pause gives 1,500,000 ms. Returns 0 when
     * the stored start time is 0, the reset state.
     */
    public static long getWorkoutDuration() {
        long startTime = MainApplication.getInstance().getSettings().getActiveWorkoutStartTime();
        long workoutPauseDuration = MainApplication.getInstance().getSettings().getActiveWorkoutPauseDuration();
        return startTime != 0 ? System.currentTimeMillis() - startTime - workoutPauseDuration : 0;
    }

    /**
     * Builds the alarm target that restarts the service with the restore action. On Android O and
     * later it is a foreground-service PendingIntent, since a plain background service start is
     * restricted there. scheduleAlarmChecker cancels with an intent built the same way, so action,
     * component and request code must stay matched for cancel to find the alarm.
     */
    public static PendingIntent createRestoreIntent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, new Intent(context, TrackService.class).setAction("com.ralnoto.tracker.legacy.service.action.restore"), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getService(context, 1, new Intent(context, TrackService.class).setAction("com.ralnoto.tracker.legacy.service.action.restore"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Dispatches on the intent action; an unknown action reaches only the final check. After any
     * action, if no workout is active, the periodic restore alarm is cancelled so a finished
     * workout is not restored.
     */
    private void handleAction(Intent intent) {
        if ("com.ralnoto.tracker.legacy.service.action.start_foreground".equals(intent.getAction())) {
            // A previous workout still marked active is ended and its preferences cleared before
            // the new one starts.
            if (isWorkoutActive()) {
                completeWorkout();
            }
            startForegroundTracking();
        } else if ("com.ralnoto.tracker.legacy.service.action.stop".equals(intent.getAction())) {
            stopTracking(false);
        } else if ("com.ralnoto.tracker.legacy.service.action.pause".equals(intent.getAction())) {
            pauseTracking(Boolean.FALSE);
        } else if ("com.ralnoto.tracker.legacy.service.action.notification_stop".equals(intent.getAction())) {
            pauseTracking(Boolean.TRUE);
        } else if ("com.ralnoto.tracker.legacy.service.action.start".equals(intent.getAction())) {
            // The stopped flag is cleared even when an out-of-range workout blocks resuming.
            MainApplication.getInstance().getSettings().setActiveWorkoutStopped(Boolean.FALSE);
            if (!outOfRange) {
                startTracking();
            }
        } else if ("com.ralnoto.tracker.legacy.service.action.update".equals(intent.getAction())) {
            updateWorkout();
        } else if ("com.ralnoto.tracker.legacy.service.action.restore".equals(intent.getAction())) {
            EventBus.getDefault().post(new WorkoutRestoredEvent());
            restoreTracking();
        } else if ("com.ralnoto.tracker.legacy.service.action.start_location_updates".equals(intent.getAction())) {
            startLocationUpdates();
        }
        if (!isWorkoutActive()) {
            scheduleAlarmChecker(this, false);
        }
    }

    /**
     * Ends the current segment and freezes the clock. The segment counter goes up first so points
     * after resume land in a new segment. Preferences then store pauseTime minus the pause already
     * accumulated, which the pause timer subtracts from now each second. Example: 60,000 ms
     * earlier pause, paused at T stores T-60,000; ten seconds later the timer writes 70,000, and
     * getWorkoutDuration stays at T - start - 60,000.
     */
    private void pauseTracking(Boolean fromNotification) {
        Workout workout = WorkoutManager.getCurrentWorkoutOrNull();
        if (workout != null) {
            ActiveAndroid.beginTransaction();
            try {
                workout.setCurrentSegment(workout.getCurrentSegment() + 1);
                workout.save();
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            WorkoutManager.syncWorkouts();
        }
        long pauseTime = System.currentTimeMillis();
        long duration = MainApplication.getInstance().getSettings().getActiveWorkoutPauseDuration();
        MainApplication.getInstance().getSettings().setActiveWorkoutPaused(Boolean.TRUE);
        MainApplication.getInstance().getSettings().setWorkoutLastPauseTime(pauseTime);
        MainApplication.getInstance().getSettings().setWorkoutActiveDuration(pauseTime - duration);
        SegmentUtils.closeSegment(workout, DateUtils2.formatIsoUtc(new Date(pauseTime)), true);
        // lastLocation is kept while a speed warning is active, so the watchdog can still compute
        // speed from it and resume once speed drops below the limit.
        if (!watchdog.isSpeedWarningActive()) {
            lastLocation = null;
        }
        if (locationFilter != null) {
            locationFilter.reset();
        }
        // The location source keeps running while either warning is active, because only new fixes
        // in the watchdog can dismiss them and send the start intent.
        if (locationSource != null) {
            if (!watchdog.isSpeedWarningActive() && !watchdog.isGpsWarningActive()) {
                locationSource.stop();
            }
        }
        startPauseTimer();
        // Posted sticky, so EventBus hands it to subscribers that register later; the started flag
        // is passed as it stands, and fromNotification marks a pause from the notification stop
        // action.
        EventBus.getDefault().postSticky(new TrackStartEvent(started, fromNotification));
    }

    /**
     * Rebuilds runtime state after the service restarts with an active workout: re-registers the
     * heart-rate receiver, resumes either the pause timer or location updates according to the
     * stored paused flag, syncs, returns to foreground and restarts the update timer. Without a
     * current workout it does nothing.
     */
    private synchronized void restoreTracking() {
        if (WorkoutManager.getCurrentWorkoutOrNull() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("NEW_MEASUREMENT");
            LocalBroadcastManager.getInstance(this).registerReceiver(measurementReceiver, filter);
            if (isPaused()) {
                startPauseTimer();
            } else {
                if (canTrack()) {
                    startLocationUpdates();
                }
            }
            WorkoutManager.syncWorkouts();
            startForeground(101, buildNotification());
            startUpdateTimer();
        }
    }

    /**
     * Resumes after a pause. The paused flag is cleared first, so scheduleSpeedCheck here skips
     * its paused branch. A pending speed warning gets its invalid time reset to now, and a pending
     * GPS warning gets a fresh 30-minute timeout while its flag stays set. A new segment then
     * opens at now and the pause timer stops, freezing the accumulated pause that
     * getWorkoutDuration subtracts.
     */
    private void startTracking() {
        MainApplication.getInstance().getSettings().setActiveWorkoutPaused(Boolean.FALSE);
        if (canTrack()) {
            startLocationUpdates();
            if (watchdog.isSpeedWarningActive()) {
                watchdog.setStartTime(System.currentTimeMillis());
            }
            if (watchdog.isGpsWarningActive()) {
                watchdog.scheduleSpeedCheck(TrackingWatchdog.timeout);
                watchdog.setGpsWarning(true);
            }
        }
        SegmentUtils.startSegment(WorkoutManager.getCurrentWorkoutOrNull(), DateUtils2.formatIsoUtc(new Date(System.currentTimeMillis())));
        OwnershipUtils.cancelTimer(pauseTimer);
        EventBus.getDefault().postSticky(new TrackStartEvent(true, null));
        // Rebuilding the notification swaps the resume and stop actions for pause, now that the
        // paused flag is false.
        startForeground(101, buildNotification());
    }

    /**
     * Begins a new workout. The start time must be stored before createWorkout, which reads it for
     * the workout time, and the database id written after it is what makes isWorkoutActive true.
     * Location updates start only for activities canTrack accepts, and then the watchdog's GPS
     * timeout restarts from now.
     */
    private void startForegroundTracking() {
        BootCompletedReceiver.enableComponent(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("NEW_MEASUREMENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(measurementReceiver, filter);
        if (canTrack()) {
            startLocationUpdates();
            if (watchdog != null) {
                watchdog.scheduleSpeedCheck(TrackingWatchdog.timeout);
            }
        }
        MainApplication.getInstance().getSettings().setActiveWorkoutStartTime(System.currentTimeMillis());
        final Model workout = createWorkout();
        MainApplication.getInstance().getSettings().setActiveWorkoutDatabaseId(workout.getId());
        WorkoutManager.syncWorkouts();
        startUpdateTimer();
        EventBus.getDefault().postSticky(new TrackStartEvent(started, null));
    }

    /**
     * Tears down tracking and ends the workout. endWorkout must run before resetPreferences,
     * because it reads the start time, pause duration and last pause time from preferences to
     * compute the end time and duration; after the reset they read as zero.
     */
    private void stopTracking(boolean restored) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        OwnershipUtils.cancelTimer(pauseTimer);
        OwnershipUtils.cancelTimer(updateTimer);
        lastLocation = null;
        if (locationFilter != null) {
            locationFilter.reset();
        }
        if (locationSource != null) {
            locationSource.stop();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(measurementReceiver);
        started = false;
        outOfRange = false;
        endWorkout(restored);
        EventBus.getDefault().postSticky(new TrackStartEvent(started, null));
        resetPreferences();
        watchdog.resetLimits();
        if (this.subscription != null) {
            subscription.dispose();
        }
        // stopForeground(true) removes the notification before stopSelf; onDestroy then runs the
        // remaining cleanup.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Runs on each update intent, about every 29 s from the update timer. While not paused it
     * closes the current segment at now with false as the last argument, where the pause and end
     * paths pass true. Duration is stored in seconds: 1,500,000 ms becomes 1500.0. checkOutOfRange
     * may then pause the workout, and the notification is rebuilt.
     */
    private void updateWorkout() {
        ActiveAndroid.beginTransaction();
        try {
            Workout workout = WorkoutManager.getCurrentWorkoutOrNull();
            if (workout != null) {
                if (!isPaused()) {
                    SegmentUtils.closeSegment(workout, DateUtils2.formatIsoUtc(new Date(System.currentTimeMillis())), false);
                }
                long duration = getWorkoutDuration();
                workout.setDuration(duration / 1000.0);
                workout.save();

                checkOutOfRange(duration);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        startForeground(101, buildNotification());
    }

    /**
     * True only when the last workout activity is a route activity with GPS not disabled for it; a
     * failed activity lookup is logged and yields false.
     */
    public static boolean canTrack() {
        boolean result = false;
        try {
            String currentActivity = MainApplication.getInstance().getSettings().getLastWorkoutActivity();
            if (LocalDataStore.isRouteActivity(currentActivity) && !MainApplication.getInstance().getSettings().isWorkoutGpsDisabled(currentActivity)) {
                result = true;
            }
        } catch (LocalDataStore.ItemNotFoundException e) {
            AppLog.logException(e);
        }
        return result;
    }

    public static boolean isOutOfRange() {
        return outOfRange;
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * -1 is the id resetPreferences writes, so any other stored id means a workout is in progress,
     * even across service restarts.
     */
    public static boolean isWorkoutActive() {
        return -1L != MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId();
    }

    /**
     * Read from preferences, so the paused state survives a restart of the service.
     */
    public static boolean isPaused() {
        return MainApplication.getInstance().getSettings().getActiveWorkoutPaused();
    }

    private static void syncWorkouts(final Workout workout) throws Exception {
        WorkoutManager.syncWorkouts();
    }

    /**
     * Each interval tick becomes a new WorkoutSyncTask observable; with flatMap in onCreate, a
     * slow sync can overlap the next tick.
     */
    private static ObservableSource<Unit> syncOnInterval(final Long interval) throws Exception {
        return new WorkoutSyncTask(false).toObservable();
    }

    /**
     * Completion step that updateWorkoutAsync runs with the loaded workout. A restored workout
     * keeps its stored duration, since getWorkoutDuration counts wall time up to now; otherwise
     * the duration captured in endWorkout is written. The WorkoutEndTime row saved by endWorkout
     * is deleted only after the workout row carries the end time.
     */
    private static void finishWorkoutEnd(final boolean restored, final long duration, final String time, final WorkoutEndTime workoutEndTime, final Workout workout) throws Exception {
        if (!restored) {
            workout.setDuration(duration / 1000.0);
        }
        workout.setEndTime(time);
        workout.setSynced(false);
        workout.save();
        workoutEndTime.delete();
        WorkoutManager.syncWorkouts();
    }

    /**
     * Returns Unit to match the Kotlin function type that the location source takes as its log
     * callback.
     */
    private static Unit logString(String msg) {
        AppLog.logInfo(msg);
        return Unit.INSTANCE;
    }

    /**
     * With an active workout, after a reboot the workout is ended from its stored duration instead
     * of being resumed; otherwise a restore intent is sent only if the service is not already
     * running. A null context or no active workout does nothing.
     */
    public static void restoreIfNeeded(final Context context) {
        if (context != null && isWorkoutActive()) {
            if (DeviceUtils.hasRebooted(context)) {
                stopWorkoutIfIdle();
            } else {
                if (!isStarted()) {
                    sendRestoreIntent(context);
                }
            }
        }
    }

    /**
     * Ends and clears the workout only when the service is not running, so a running service keeps
     * control of stopping.
     */
    public static void stopWorkoutIfIdle() {
        if (!isStarted()) {
            endWorkout(true);
            resetPreferences();
        }
    }

    /**
     * Clears the speed counters and the pending GPS timeout, then cancels the watchdog's timer
     * thread; getTimer makes a new one on next use.
     */
    private void resetWatchdog() {
        watchdog.resetLimits();
        watchdog.stopWatchdog();
    }

    /**
     * Matches by identity against each weakly held listener.
     */
    public static void removeTrackListener(LocationListener2 listener) {
        for (WeakReference<LocationListener2> weakListener : pointListeners) {
            final LocationListener2 locationListener = weakListener.get();
            if (locationListener == listener) {
                pointListeners.remove(weakListener);
            }
        }
    }

    public static void addTrackListener(LocationListener2 listener) {
        pointListeners.add(new WeakReference<>(listener));
    }

    /**
     * Registers for one fix. If a recent fix, the last one seen or else the system's last known
     * GPS location, reports accuracy within 20 m, it is delivered at once, which also removes this
     * and every other fix listener in the set; otherwise the listener waits for the watchdog's
     * next accepted fix.
     */
    public static void addLocationListener(LocationListener2 listener) {
        fixListeners.add(new WeakReference<>(listener));
        Location loc = lastLocation != null ? lastLocation : LocationHelper.getLastKnownGpsLocation();
        if (loc != null && loc.hasAccuracy() && loc.getAccuracy() <= 20.0F) {
            notifyListeners(loc, fixListeners, true);
        }
    }

    // DB manipulations
    private static void endWorkout(boolean restored) {
        // Closes the final segment and records the end time from computeEndDate, first as a saved
        // WorkoutEndTime row; updateWorkoutAsync then applies it to the workout row through
        // finishWorkoutEnd. The duration is captured here, before the caller resets preferences.
        Workout workout = WorkoutManager.getCurrentWorkoutOrNull();
        if (workout != null) {
            long duration = getWorkoutDuration();
            String time = DateUtils2.formatIsoUtc(computeEndDate(
                restored,
                MainApplication.getInstance().getSettings().getWorkoutLastPauseTime(),
                MainApplication.getInstance().getSettings().getActiveWorkoutStartTime(),
                MainApplication.getInstance().getSettings().getActiveWorkoutPauseDuration(),
                workout));
            SegmentUtils.closeSegment(workout, time, true);
            WorkoutEndTime workoutEndTime = new WorkoutEndTime.Builder().workout(workout).endTime(time).build();
            workoutEndTime.save();
            WorkoutManager.updateWorkoutAsync(workout.getId(), (idu) -> finishWorkoutEnd(restored, duration, time, workoutEndTime, idu));
        } else {
            AppLog.logInfo("Current workout is absent");
        }
    }

    /**
     * With scheduleOrCancel true, replaces any restore alarm with an inexact repeating RTC_WAKEUP
     * alarm first due 300,000 ms (5 min) from now and then about every 5 min; false only cancels
     * it. Each firing sends the restore action, which restoreTracking ignores when there is no
     * current workout.
     */
    private static void scheduleAlarmChecker(Context context, boolean scheduleOrCancel) {
        Object object = context.getSystemService(ALARM_SERVICE);
        AppLog.logTrace("Boot count: " + DeviceUtils.getBootCount(context));
        if (object != null && object instanceof AlarmManager) {
            final AlarmManager alarmManager = (AlarmManager) object;
            if (scheduleOrCancel) {
                alarmManager.cancel(createRestoreIntent(context));
                BootCompletedReceiver.enableComponent(context);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 300000L + System.currentTimeMillis(), 300000L, createRestoreIntent(context));
                AppLog.logTrace("-> schedulePeriodicAlarmServiceChecker ");
            } else {
                alarmManager.cancel(createRestoreIntent(context));
                AppLog.logTrace("-> schedulePeriodicAlarmServiceChecker false");
            }
        }
    }

    /**
     * A null or false flag sends the plain pause action; true sends the notification stop action,
     * which pauses with fromNotification set in the posted event.
     */
    public static void sendPauseIntent(Context context, Boolean fromNotification) {
        Intent intent = new Intent(context, TrackService.class);
        if (fromNotification != null && fromNotification) {
            intent.setAction("com.ralnoto.tracker.legacy.service.action.notification_stop");
        } else {
            intent.setAction("com.ralnoto.tracker.legacy.service.action.pause");
        }
        ContextCompat.startForegroundService(context, intent);
    }

    public static void sendRestoreIntent(Context context) {
        Intent intent = new Intent(context, TrackService.class);
        intent.setAction("com.ralnoto.tracker.legacy.service.action.restore");
        ContextCompat.startForegroundService(context, intent);
    }

    public static void sendStartIntent(Context context) {
        Intent intent = new Intent(context, TrackService.class);
        intent.setAction("com.ralnoto.tracker.legacy.service.action.start");
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * The periodic restore alarm is set before the service is asked to start, so it exists even if
     * the service dies before handling the intent.
     */
    public static void sendStartForegroundIntent(Context context) {
        scheduleAlarmChecker(context, true);
        Intent intent = new Intent(context, TrackService.class);
        intent.setAction("com.ralnoto.tracker.legacy.service.action.start_foreground");
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * The restore alarm is cancelled first so the stopped workout is not brought back by it.
     */
    public static void sendStopIntent(Context context) {
        scheduleAlarmChecker(context, false);
        Intent intent = new Intent(context, TrackService.class);
        intent.setAction("com.ralnoto.tracker.legacy.service.action.stop");
        ContextCompat.startForegroundService(context, intent);
    }

    public static void stopIfRunning(Context context) {
        if (isStarted()) {
            sendStopIntent(context);
        }
    }

    /**
     * Like the other senders this uses startForegroundService, so on Android O and later the
     * service must call startForeground promptly, which onStartCommand does first.
     */
    public static void sendUpdateIntent(Context context) {
        Intent intent = new Intent(context, TrackService.class);
        intent.setAction("com.ralnoto.tracker.legacy.service.action.update");
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Fires 3 s after start, then every 29 s, on the Timer's own thread. It sends an update intent
     * rather than writing itself, so updateWorkout runs through onStartCommand on the main thread.
     * Any earlier timer is cancelled first so only one runs.
     */
    private void startUpdateTimer() {
        OwnershipUtils.cancelTimer(updateTimer);
        updateTimer = new Timer();
        updateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                TrackService.sendUpdateIntent(MainApplication.getInstance());
            }
        }, 3000, 29000);
    }

    /**
     * Starts at once and ticks every 1000 ms while paused. Each tick sets the pause duration to
     * now minus the mark stored by pauseTracking, writes it to preferences and the workout, and
     * rebuilds the notification. startTracking and stopTracking cancel it.
     */
    private void startPauseTimer() {
        OwnershipUtils.cancelTimer(pauseTimer);
        pauseTimer = new Timer();
        pauseTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ActiveAndroid.beginTransaction();
                try {
                    Workout workout = WorkoutManager.getCurrentWorkoutOrNull();
                    if (workout != null) {
                        long workoutActiveDuration = MainApplication.getInstance().getSettings().getWorkoutActiveDuration();
                        long activeWorkoutPauseDuration = System.currentTimeMillis() - workoutActiveDuration;
                        MainApplication.getInstance().getSettings().setActiveWorkoutPauseDuration(activeWorkoutPauseDuration);
                        workout.setPauseDuration(activeWorkoutPauseDuration);
                        workout.save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
                startForeground(101, buildNotification());
            }
        }, 0, 1000);
    }

    /**
     * Distance is the running total in metres and duration is in seconds. Speed is smoothed by
     * halving: old 3.0 and new 5.0 give 4.0, so recent samples weigh most. checkOutOfRange runs
     * last and may pause the workout.
     */
    private static void updateWorkoutStats(Workout workout, double distance, float speed) {
        long duration = getWorkoutDuration();
        workout.setDistance(distance);
        workout.setDuration(duration / 1000.0);
        workout.setSpeed((workout.getSpeed() + speed) / 2);
        workout.save();
        checkOutOfRange(duration);
    }

    /**
     * A partial wake lock keeps the CPU running with the screen off; it is created once and
     * acquired without a timeout, so stopTracking and onDestroy release it.
     */
    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getApplicationContext().getPackageName());
        }
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * Started service only; binding returns no interface.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Chooses the workout's end time. Paused: the stored pause time, or now if it is 0. Not paused
     * and restored: start plus stored duration rounded to whole seconds plus pause. Example: start
     * S, duration 1500.4 s and 60,000 ms pause give S + 1,500,000 + 60,000. Otherwise now.
     */
    private static Date computeEndDate(boolean restored, long pauseTime, long activeWorkoutStartTime, long activeWorkoutPauseDuration, Workout workout) {
        Date endDate = new Date();
        if (isPaused()) {
            if (pauseTime != 0) {
                endDate = new Date(pauseTime);
            }
        } else {
            if (restored) {
                double duration = workout.getDuration() != null ? workout.getDuration() : 0;
                endDate = new Date(activeWorkoutStartTime + Math.round(duration) * 1000 + activeWorkoutPauseDuration);
            }
        }
        return endDate;
    }

    /**
     * A duration over 60,900,000 ms (16 h 55 min) marks the workout out of range, posts the event
     * when a workout exists, pauses it and cancels the update timer, so no further update ticks
     * repeat this check.
     */
    private static void checkOutOfRange(long duration) {
        if (duration > 60900000L) {
            outOfRange = true;
            if (WorkoutManager.getCurrentWorkoutOrNull() != null) {
                EventBus.getDefault().post(new TrackOutOfRangeEvent(outOfRange));
            }
            sendPauseIntent(MainApplication.getInstance(), null);
            OwnershipUtils.cancelTimer(updateTimer);
        }
    }

    /**
     * Goes to foreground at once with the tracking notification. A nonzero stored start time means
     * a workout is in progress, so location updates resume when the activity allows GPS and
     * location permission is granted; otherwise a toast reports tracking is unavailable. The
     * service is then marked started and syncs every 120 s on the computation scheduler, logging
     * sync errors.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        startForeground(101, buildNotification());
        if (MainApplication.getInstance().getSettings().getActiveWorkoutStartTime() != 0) {
            // Start tracking if there is the active workout
            if (canTrack() && PermissionHelper.hasLocationPermissions(this)) {
                startLocationUpdates();
            } else {
                ToastUtils.showToast(this, StringIds.trackingUnavailable);
            }
        }
        started = true;
        subscription = Observable.interval(120L, TimeUnit.SECONDS, AppSchedulers.computation()).
            flatMap((interval) -> syncOnInterval(interval)).
            compose(RxSchedulers.applySchedulers()).
            subscribe(TrackService::handleSyncResult, AppLog::logException);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The restore alarm is cancelled only without an active workout; with one it stays so the
        // service can be brought back.
        if (!isWorkoutActive()) {
            scheduleAlarmChecker(this, false);
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        fixListeners.clear();
        pointListeners.clear();
        locationFilter = null;
        OwnershipUtils.cancelTimer(pauseTimer);
        OwnershipUtils.cancelTimer(updateTimer);
        if (this.subscription != null) {
            subscription.dispose();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(measurementReceiver);
        // The stopped event is posted only if the service was still marked started, so it follows
        // stopTracking's own event at most once.
        if (isStarted()) {
            EventBus.getDefault().postSticky(new TrackStartEvent(false, null));
        }
        started = false;
        outOfRange = false;
        resetWatchdog();
    }

    private static void handleSyncResult(Unit aUnit) throws Exception {
        // Nothing to do with the sync result
    }

    /**
     * START_STICKY makes the system recreate a killed service and call this with a null intent,
     * which is why the intent is checked before dispatch.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(101, buildNotification());
        }
        if (intent != null) {
            handleAction(intent);
        }
        return START_STICKY;
    }

    /**
     * When the app's task is removed with a workout active, a one-shot alarm 500 ms later sends
     * the restore intent to bring the service back.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Object object = getSystemService(ALARM_SERVICE);
        AppLog.logTrace("onTaskRemoved");
        if (object != null && object instanceof AlarmManager) {
            final AlarmManager alarmManager = (AlarmManager) object;
            if (isWorkoutActive()) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, createRestoreIntent(MainApplication.getInstance().getApplicationContext()));
                AppLog.logTrace("-> schedule onTaskRemoved Alarm ");
            }
        }
    }

    /**
     * Tapping opens the cockpit screen. While running it offers pause; while paused it offers
     * stop, which opens the cockpit with the main_and_stop action, and resume, which sends the
     * start action here. The two activity PendingIntents share request code 0 but differ by
     * action, so they stay distinct.
     */
    private Notification buildNotification() {
        Intent notificationIntent = new Intent(this, WorkoutCockpitActivity.class);
        notificationIntent.setAction("com.ralnoto.tracker.legacy.service.action.main");
        PendingIntent mainIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent stopIntent = new Intent(this, WorkoutCockpitActivity.class);
        stopIntent.setAction("com.ralnoto.tracker.legacy.service.action.main_and_stop");
        PendingIntent stopActivityIntent = PendingIntent.getActivity(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        Preferences appPreferences = MainApplication.getInstance().getSettings();
        // The chronometer base is the start time shifted by the pause duration. Example: 5,000 ms
        // of pause rounds to 5000, times 1000 gives 5,000,000, divided by 1000.0 gives 5000, so
        // the base is start + 5000 ms.
        long timestamp = (long) (appPreferences.getActiveWorkoutStartTime() + Math.round(appPreferences.getActiveWorkoutPauseDuration()) * 1000 / 1000.0);

        NotificationChannels options = new NotificationChannels.TrackingChannel();
        NotificationCompat.Builder mBuilder = NotificationChannels.createBuilder(getApplicationContext(), options)
            .setContentTitle(MainApplication.getInstance().getString(StringIds.trackingTitle))
            .setTicker(MainApplication.getInstance().getString(StringIds.trackingTitle))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentText(getString(StringIds.trackingText))
            .setSmallIcon(ScreenMetrics.getAttrResourceId(this, ThemeIds.notificationIconAttr, ResourceIds2.notificationIconStyle, DrawableIds.notificationIcon))
            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), ResourceIds.largeIcon))
            .setContentIntent(mainIntent)
            .setWhen(timestamp)
            .setUsesChronometer(true)
            .setOngoing(true);
        if (!isPaused()) {
            Intent pauseIntent = new Intent(this, TrackService.class);
            pauseIntent.setAction("com.ralnoto.tracker.legacy.service.action.pause");
            PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.addAction(android.R.drawable.ic_media_pause, getString(StringIds.pauseAction), pausePendingIntent);
        } else {
            Intent startIntent = new Intent(this, TrackService.class);
            startIntent.setAction("com.ralnoto.tracker.legacy.service.action.start");
            PendingIntent startPendingIntent = PendingIntent.getService(this, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.addAction(android.R.drawable.ic_delete, getString(StringIds.stopAction), stopActivityIntent);
            mBuilder.addAction(android.R.drawable.ic_media_play, getString(StringIds.resumeAction), startPendingIntent);
        }
        return mBuilder.build();
    }


    /**
     * Holds the wake lock, then starts the shared location source with the watchdog as its
     * listener, so every fix enters TrackingWatchdog.onLocationChanged.
     */
    public void startLocationUpdates() {
        acquireWakeLock();
        if (locationSource == null) {
            locationSource = new FallbackLocationProvider();
        }
        locationSource.start(MainApplication.getInstance(), watchdog, TrackService::logString);
    }

    /**
     * Inserts the workout row and opens its first segment at the workout time in one transaction;
     * the start time must already be in preferences.
     */
    private Workout createWorkout() {
        ActiveAndroid.beginTransaction();
        Workout workout = new Workout();
        try {
            workout.setOriginId(WorkoutManager.generateUniqueId());
            workout.setType("workout");
            workout.setAcquisition("automatic");
            workout.setActivity(MainApplication.getInstance().getSettings().getLastWorkoutActivity());
            workout.setTime(DateUtils2.formatIsoUtc(new Date(MainApplication.getInstance().getSettings().getActiveWorkoutStartTime())));
            workout.setSynced(false);
            workout.setValid(Boolean.TRUE);
            workout.setSource(OwnershipUtils.getSourceName());
            workout.save();
            SegmentUtils.startSegment(workout, workout.getTime());
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return workout;
    }

    /**
     * Stores one filtered fix under the workout's current segment with the running distance total.
     * Speed and accuracy are set only when the fix has them, and vertical accuracy needs Android
     * O, where Location gained it.
     */
    private static void saveTrackpoint(Location location, Workout workout, double distance) {
        Trackpoints trackpoints = new Trackpoints(location, workout.getCurrentSegment());
        trackpoints.setOriginId(WorkoutManager.generateUniqueId());
        trackpoints.setDst(distance);
        if (location.hasSpeed()) {
            trackpoints.setSpeed((double) location.getSpeed());
        }
        if (location.hasAccuracy()) {
            trackpoints.setHoirizontalAccuracy((double) location.getAccuracy());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasVerticalAccuracy()) {
                trackpoints.setVerticalAccuracy((double) location.getVerticalAccuracyMeters());
            }
        }
        trackpoints.setTime(DateUtils2.formatIsoUtc(new Date(location.getTime())));
        trackpoints.setSynced(false);
        trackpoints.workout = workout;
        trackpoints.save();
    }

    /**
     * Ends a workout left active when a new one starts. Preferences are reset in finally, so the
     * new workout starts from the idle state even if ending threw or no current workout was found.
     */
    private void completeWorkout() {
        ActiveAndroid.beginTransaction();
        try {
            try {
                Workout workout = WorkoutManager.getCurrentWorkout();
                if (workout != null) {
                    endWorkout(false);
                    SafeValues.applyTo(workout, (idu) -> syncWorkouts(idu));
                }
            } catch (WorkoutManager.NoCurrentWorkoutException e) {
                AppLog.logException(e);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
            resetPreferences();
        }
    }

    /**
     * Writes the idle state: id -1, zero times, not paused. isWorkoutActive and getWorkoutDuration
     * read these, so afterwards no workout is active and duration is 0.
     */
    private static void resetPreferences() {
        MainApplication.getInstance().getSettings().setActiveWorkoutDatabaseId(-1L);
        MainApplication.getInstance().getSettings().setActiveWorkoutPauseDuration(0L);
        MainApplication.getInstance().getSettings().setActiveWorkoutStartTime(0L);
        MainApplication.getInstance().getSettings().setWorkoutActiveDuration(0L);
        MainApplication.getInstance().getSettings().setActiveWorkoutPreviousAltitude(0L);
        MainApplication.getInstance().getSettings().setActiveWorkoutPaused(Boolean.FALSE);
        MainApplication.getInstance().getSettings().setWorkoutLastPauseTime(0L);
    }

    /**
     * Receives every raw fix from the location source and guards two conditions through its
     * TrackpointValidator: speed over the activity's limit, which pauses after a stale invalid
     * run, and no accepted fix within 30 min, which GpsTimeoutTask turns into a GPS warning and a
     * pause. New fixes during a pause can dismiss either warning and resume.
     */
    private static class TrackingWatchdog implements LocationListener2 {
        static final long timeout = TimeUnit.MINUTES.toMillis(30);

        private TrackpointValidator speedChecker = new TrackpointValidator();
        /**
         * A cancelled TimerTask cannot be scheduled again, so scheduleSpeedCheck replaces it with
         * a new instance each time.
         */
        private TimerTask gpsTask = new GpsTimeoutTask();
        private Timer timer;

        private TrackingWatchdog() {
            getTimer().schedule(gpsTask, timeout);
        }

        private Timer getTimer() {
            if (timer == null) {
                timer = new java.util.Timer();
            }
            return timer;
        }

        @Override
        public void onLocationChanged(Location location) {
            // A fix is handled only if LocationHelper rates it better than lastLocation with 20 m
            // as the accuracy argument; the first such fix becomes lastLocation.
            if (LocationHelper.isBetterLocation(location, lastLocation, 20.0F)) {
                if (lastLocation == null) {
                    lastLocation = location;
                }
                if (isStarted() && canTrack()) {
                    // Each accepted fix while tracking pushes the GPS timeout 30 min ahead.
                    scheduleSpeedCheck(timeout);
                    float speed = computeSpeed(location, lastLocation);
                    AppLog.logTrace("New location with speed: " + speed);
                    if (!isPaused()) {
                        checkSpeed(speed);
                    } else {
                        // While paused after a speed warning, a speed back under the limit resumes
                        // tracking and clears the warning.
                        if (speedChecker.hasInvalidRun() && speedChecker.isBelowSpeedLimit(speed)) {
                            sendStartIntent(MainApplication.getInstance());
                            AppLog.logTrace("Dismiss speed warning");
                            EventBus.getDefault().postSticky(new TrackLimitationEvent(TrackLimitationEvent.HANDLE_SPEED_LIMIT_TYPE, false));
                            TrackService.watchdog.resetLimits();
                        }
                    }
                }
                // prev is read before addLocation so distance and speed run from the filter's
                // previous point to the new one.
                Location prev = getLocationFilter().getLastLocation();
                Location filteredLoc = getLocationFilter().addLocation(location);
                // Fix listeners get the filtered point when there is one, else the raw fix, and
                // are removed after this call.
                notifyListeners(filteredLoc != null ? filteredLoc : location, fixListeners, true);
                if (filteredLoc != null) {
                    float speedInMps = computeSpeed(filteredLoc, prev);
                    if (!isPaused() && isStarted() && canTrack()) {
                        ActiveAndroid.beginTransaction();
                        try {
                            Workout workout = WorkoutManager.getCurrentWorkoutOrNull();
                            if (workout != null) {
                                // The speed limit is reloaded for the workout's activity on each
                                // saved point.
                                speedChecker.loadSpeedLimit(workout.getActivity());
                                lastLocation.set(location);
                                // Distance accumulates in metres; the first filtered point adds 0.
                                double distanceBetweenPoints = prev != null ? filteredLoc.distanceTo(prev) : 0;
                                Double newDistance = workout.getDistance() + distanceBetweenPoints;
                                saveTrackpoint(filteredLoc, workout, newDistance);
                                updateWorkoutStats(workout, newDistance, speedInMps);
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                        }
                        // Point listeners are told only after the transaction ends, and only while
                        // tracking runs unpaused.
                        notifyListeners(filteredLoc, pointListeners, false);
                    }
                }
            }
        }

        /**
         * Records each speed sample as valid or not. An over-limit sample raises the speed warning
         * and pauses only once the validator reports an invalid run whose last invalid time is
         * stale; otherwise the sample is only recorded.
         */
        private void checkSpeed(double speed) {
            if (!speedChecker.isBelowSpeedLimit(speed)) {
                AppLog.logTrace("Check failed");
                speedChecker.recordValidity(false);
                if (speedChecker.hasInvalidRun() && speedChecker.isLastInvalidStale()) {
                    AppLog.logTrace("Pause tracking ");
                    EventBus.getDefault().postSticky(new TrackLimitationEvent(TrackLimitationEvent.HANDLE_SPEED_LIMIT_TYPE, true));
                    sendPauseIntent(MainApplication.getInstance(), null);
                }
            } else {
                AppLog.logTrace("Check passed ");
                speedChecker.recordValidity(true);
            }
        }

        /**
         * Cancels the pending GPS timeout and, for a positive timeout, schedules a fresh one; 0
         * only cancels, as resetLimits uses. Called with the full timeout while paused under an
         * active GPS warning, as onLocationChanged does on a new fix, it dismisses the warning and
         * sends a start intent to resume.
         */
        private void scheduleSpeedCheck(long timeout) {
            gpsTask.cancel();
            getTimer().purge();
            if (timeout > 0) {
                if (timeout == TrackingWatchdog.timeout && isPaused() && speedChecker.isActive()) {
                    AppLog.logTrace("Dismiss GPS warning");
                    EventBus.getDefault().postSticky(new TrackLimitationEvent(TrackLimitationEvent.HANDLE_GPS_LIMIT_TYPE, false));
                    sendStartIntent(MainApplication.getInstance());
                    setGpsWarning(false);
                }
                getTimer().schedule(gpsTask = new GpsTimeoutTask(), timeout);
            }
        }

        public boolean isGpsWarningActive() {
            return speedChecker.isActive();
        }

        public boolean isSpeedWarningActive() {
            return speedChecker.hasInvalidRun();
        }

        public void stopWatchdog() {
            getTimer().cancel();
            timer = null;
        }

        public void resetLimits() {
            speedChecker.resetCounters();
            scheduleSpeedCheck(0);
        }

        public void setStartTime(long startTime) {
            speedChecker.setLastInvalidTime(startTime);
        }

        public void setGpsWarning(boolean set) {
            speedChecker.setActive(set);
        }

        /**
         * Fires when no accepted fix reset the timer within the timeout. It acts only while
         * tracking runs unpaused: it raises the GPS warning, marks the validator active and pauses
         * tracking.
         */
        private class GpsTimeoutTask extends TimerTask {
            @Override
            public void run() {
                if (!isPaused() && isStarted() && canTrack()) {
                    AppLog.logTrace("No gps timer ends");
                    EventBus.getDefault().postSticky(new TrackLimitationEvent(TrackLimitationEvent.HANDLE_GPS_LIMIT_TYPE, true));
                    speedChecker.setActive(true);
                    AppLog.logTrace("Pause tracking, show GPS warning");
                    sendPauseIntent(MainApplication.getInstance(), null);
                }
            }
        }

    }
}
