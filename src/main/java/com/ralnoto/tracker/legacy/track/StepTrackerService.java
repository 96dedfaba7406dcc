/*
 * Runs a foreground Android service that listens to the hardware step counter, stores the latest
 * count and its time span in the app settings, and starts StepExportTask runs to push the steps
 * out. Static entry points (setTrackingEnabled, startExport, startExportOnBoot, stopTracking) save
 * the tracking setting, start the service through startForegroundService with an action string,
 * and schedule or cancel an hourly flush alarm and an end-of-day alarm that later deliver intents
 * back to the same service. onStartCommand dispatches each intent in handleIntent and then records
 * its action in pendingAction, which the next sensor event reads in onStepsUpdated to decide
 * between the end-of-day export and the normal one. Boot counts kept in settings let a sensor
 * reading detect that the device rebooted, so the old total is exported and the counters are
 * reset. A 300-second Rx interval running from onCreate to onDestroy also exports steps and syncs
 * workouts.
 */
package com.ralnoto.tracker.legacy.track;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.ralnoto.tracker.legacy.activities.StartActivity;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.receivers.BootCompletedReceiver;
import com.ralnoto.tracker.legacy.receivers.StepsAlarmReceiver;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ScreenMetrics;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.ResourceIds;
import app.IconAttrIds;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ThemeIds;

import app.sync2.StepExportTask;

import app.workout.WorkoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import schedulers.AppSchedulers;

import app.notification.NotificationChannels;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;

import sync.SyncScheduler;

import app.util.TaskNames;

public class StepTrackerService extends Service implements SensorEventListener {

    /**
     * Action of the latest start command, set after handleIntent runs; each new start command
     * overwrites it, so the end-of-day action only takes effect if a sensor event arrives before
     * the next command.
     */
    private String pendingAction = "";

    /**
     * Alarm intents flagged as wakeful, held until a sensor event, a 10-second delay or onDestroy
     * passes them to completeWakefulIntents.
     */
    private final List<Intent> wakefulIntents = new ArrayList<>();

    private Handler handler = new Handler();

    /**
     * Holds every export subscription and the interval timer so onDestroy can end them all with
     * one dispose call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Extra that carries the end-of-day target time in milliseconds from getEndOfDayPendingIntent
     * to handleIntent.
     */
    private static String timestampExtraKey = "TIMESTAMP_INTENT_EXTRA";

    /**
     * Check permission Dialog
     *
     * @param activity - Context needed for Dialog
     * @return true if the dialog was shown, otherwise the result of the permission request
     */

    public static boolean ensureStepTracking(FragmentActivity activity) {
        // The dialog only appears while setting K05 is on, tracking is off and the prompt flag is
        // unset; if the sensor is missing the method falls to return false without setting the
        // flag.
        if (AppConfig.isSettingK05() && MainApplication.getInstance().getSettings().getAutomaticStepCounterMode() == false
                && MainApplication.getInstance().getSettings().getAutomaticStepCounterPrompt() == false) {
            if (StepTrackerService.hasStepSensor()) {
                // The prompt flag is stored before the dialog is shown, so the dialog is offered
                // once even if the user dismisses it.
                MainApplication.getInstance().getSettings().setAutomaticStepCounterPrompt(Boolean.TRUE);

                DialogHelper.getInstance().showOkCancelDialogWithLabels(activity, activity.getString(StringIds.appName), activity.getString(StringIds.enableStepsMessage),
                        (dialog, which) -> onPermissionDialogClick(activity, dialog, which), StringIds.allowButton, StringIds.cancelButton);

                return true;
            }
        } else {
            // Reached when K05 is off, tracking is already on, or the prompt was shown before;
            // only the tracking-on case requests the permission and returns that call's result.
            if (MainApplication.getInstance().getSettings().getAutomaticStepCounterMode()) {
                return PermissionHelper.requestActivityRecognition(activity);
            }
        }
        return false;
    }


    /**
     * Called after a device reboot: exports the remaining steps, resets the counters
     * and stores the current boot count.
     */

    private void handleNewBoot() {
        AppLog.logTrace("=== New boot, exporting old remaining steps ===");
        // The export is subscribed asynchronously, while the counter resets below run immediately
        // after subscribing.
        disposables.add(new StepExportTask(false)
                .toObservable().subscribe(StepTrackerService::onBootExportDone, AppLog::logException));
        MainApplication.getInstance().getSettings().setStepsStartTimestamp(System.currentTimeMillis());
        MainApplication.getInstance().getSettings().setZeroStepsCount(0);
        MainApplication.getInstance().getSettings().setStepsCount(0);
        // Storing the current boot count makes isRestoreNeeded false again until the next reboot
        // raises the count.
        readBootCount(getApplicationContext());
    }

    /**
     * Check for new User
     * Check restore for steps
     * Set steps for export
     */

    private void handleStepCount(float steps) {
        // TYPE_STEP_COUNTER reports a float total; the range check keeps negative or too-large
        // readings from being cast to int.
        if (steps >= 0 && steps < Integer.MAX_VALUE) {
            int stepsCount = (int) steps;
            Preferences prefs = MainApplication.getInstance().getSettings();

            // When this stored value is -1 the present reading becomes the zero value instead of
            // triggering a restore.
            if (prefs.getStepServiceBootCountDefault() == -1) {
                AppLog.logTrace("New user, resetting step counter zero value to " + stepsCount);
                prefs.setZeroStepsCount(stepsCount);
            } else if (isRestoreNeeded(getApplicationContext(), stepsCount, prefs)) {
                AppLog.logTrace("=== Step service restored after boot");
                handleNewBoot();
            }
            // Runs on every valid reading, including right after a reset by handleNewBoot.
            onStepsUpdated(stepsCount);
        }

    }

    private void ensureSensorRegistered(boolean fromForegroundContext) {
        // registerStepListener returns false when there is no sensor manager or no step counter;
        // the service then stops itself, and the toast appears only when a start command asked for
        // it.
        if (!this.registerStepListener()) {
            if (fromForegroundContext) {
                ToastUtils.showToast(this, StringIds.stepSensorMissing);
            }
            stopServiceSafely();
        }
    }

    /**
     * Schedules or cancels the hourly regular flush alarm.
     */

    private static void scheduleRepeatingAlarm(Context context, boolean isStartup) {
        // getSystemService may return null, so the instanceof test also guards against a missing
        // alarm service.
        Object service = context.getSystemService(Context.ALARM_SERVICE);
        AppLog.logTrace("Boot count: " + DeviceUtils.getBootCount(context));
        if (service instanceof AlarmManager) {
            AlarmManager alarmManager = (AlarmManager) service;
            if (isStartup) {
                // Cancelling first means a repeat start does not leave an older hourly alarm with
                // a different phase.
                alarmManager.cancel(getRegularFlushPendingIntent(context));
                BootCompletedReceiver.enableComponent(context);
                // 3600000 ms is one hour: the first flush fires an hour from now and repeats
                // inexactly every hour after.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 3600000L + System.currentTimeMillis(), 3600000L, getRegularFlushPendingIntent(context));
                AppLog.logTrace("-> scheduleRepeatingAlarm ");
            } else {
                alarmManager.cancel(getRegularFlushPendingIntent(context));
                AppLog.logTrace("-> scheduleRepeatingAlarm false");
            }

        }
    }

    /**
     * Exact Alarm Permission
     * One time schedule
     */

    private static void scheduleSingleAlarm(Context context, boolean isStartup, long timestamp) {
        // Pending intents match on action and component, not extras, so the cancel with timestamp
        // 0 still removes an alarm made with a real timestamp.
        Object service = context.getSystemService(Context.ALARM_SERVICE);
        if (service instanceof AlarmManager) {
            AlarmManager mgr = (AlarmManager) service;
            if (isStartup) {
                // From Android S on, exact alarms need permission; without it no end-of-day alarm
                // is set and nothing is logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (mgr.canScheduleExactAlarms()) {
                        setExactAlarm(context, timestamp, mgr);
                    }
                } else {
                    setExactAlarm(context, timestamp, mgr);
                }
            } else {
                mgr.cancel(getEndOfDayPendingIntent(context, 0));
                AppLog.logTrace("scheduleSingleAlarm: false");
            }
        } else {
            AppLog.logTrace("ALARM_SERVICE is not available");
        }
    }

    public static void startExport(Context context) {
        // An empty action falls through every branch of handleIntent, so the service only
        // registers the sensor and returns START_STICKY.
        startExportService(context, "");
    }

    public static void startExportOnBoot(Context context) {

        startExportService(context, "com.ralnoto.tracker.legacy.track.StepTrackerService.boot");
    }

    /**
     * Stop service when Feature is Off.
     */

    public static void stopTracking(Context activity) {
        /**
         * Stop Alarm
         */

        scheduleRepeatingAlarm(activity, false);
        // Both alarms are cancelled here before the service is asked to stop, and handleIntent
        // cancels them again when the stop action arrives.
        scheduleSingleAlarm(activity, false, 0);
        Intent stopIntent = new Intent(activity, StepTrackerService.class);
        stopIntent.setAction("com.ralnoto.tracker.legacy.track.StepTrackerService.stop");
        // Sent through startForegroundService so the stop reaches the service even if it is not
        // running, where onStartCommand enters the foreground before handling the stop.
        ContextCompat.startForegroundService(activity, stopIntent);
    }


    private static void setExactAlarm(Context context, long timestamp, AlarmManager mgr) {
        // Fire one minute before the given timestamp
        Date alarmTime = new Date(timestamp - 60000L);
        mgr.setExact(AlarmManager.RTC_WAKEUP, alarmTime.getTime(), getEndOfDayPendingIntent(context, timestamp));
        // Both calls use the same pending intent, so the second registration replaces the first
        // for the same trigger time.
        mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.getTime(), getEndOfDayPendingIntent(context, timestamp));
        AppLog.logTrace("scheduleSingleAlarm: true, timestamp: " + new Date(timestamp).toString());
    }

    /**
     * Main function for starting or resuming service
     */

    private static void startExportService(Context context, String intentAction) {

        // Nothing is started or scheduled unless K05 is on and tracking is enabled, which is why
        // setTrackingEnabled saves the mode before calling here.
        if (AppConfig.isSettingK05() && MainApplication.getInstance().getSettings().getAutomaticStepCounterMode()) {
            if (context != null) {
                Intent startWithIntent = new Intent(context, StepTrackerService.class);
                startWithIntent.setAction(intentAction);
                ContextCompat.startForegroundService(context, startWithIntent);
                // The end-of-day alarm targets the value toEndOfDay returns for the current
                // calendar, and setExactAlarm moves it one minute earlier.
                scheduleSingleAlarm(context, true, DateUtils2.toEndOfDay(Calendar.getInstance()).getTime());
                scheduleRepeatingAlarm(context, true);
            } else {
                AppLog.logTrace("Cannot export step tracker: context is absent");
            }
        }
    }

    private void stopServiceSafely() {
        // A service started with startForegroundService must call startForeground, so on Android O
        // and later it does so before removing the notification and stopping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = buildNotification();
            startForeground(102, notification);
        }

        stopForeground(true);

        stopSelf();
    }

    public static void setTrackingEnabled(@NonNull Context activity, boolean isTrackingEnabled) {
        // The mode is saved first because startExportService checks it and would do nothing while
        // it is still false.
        MainApplication.getInstance().getSettings().setAutomaticStepCounterMode(isTrackingEnabled);
        if (isTrackingEnabled) {
            StepTrackerService.startExport(activity);
            return;
        }
        AppLog.logTrace("TrackService OFF");
        stopTracking(activity);
    }

    public static void enableTracking(@NonNull Activity activity) {
        PermissionHelper.requestActivityRecognition(activity);
        // Tracking is enabled whatever the permission request returns.
        setTrackingEnabled(activity, true);
    }

    private Notification buildNotification() {
        // Tapping the foreground notification opens StartActivity with this action.
        Intent notificationIntent = new Intent(MainApplication.getInstance(), StartActivity.class);
        notificationIntent.setAction("com.ralnoto.tracker.legacy.service.action.main");

        // FLAG_IMMUTABLE on the content intent is needed on Android 12 and later, which require a
        // mutability flag.
        return NotificationChannels.createBuilder(getApplicationContext(), new NotificationChannels.TrackingChannel())
                .setContentTitle(getString(StringIds.appName))
                .setProgress(0, 0, false)
                .setSmallIcon(ScreenMetrics.getAttrResourceId(this, ThemeIds.colorPrimary, IconAttrIds.smallIcon, DrawableIds.defaultSmallIcon))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        ResourceIds.largeIcon))
                .setContentIntent(PendingIntent.getActivity(this,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    private static void onPermissionDialogClick(FragmentActivity activity, DialogInterface dialog,
                                                int which) {
        // The clicked button in which is not examined.
        enableTracking(activity);
    }


    public static boolean hasStepSensor() {
        // Uses the application instance, so it works from static callers with no service context.
        SensorManager mSensorManager =
                (SensorManager) MainApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        return mSensorManager != null && mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    private static void readBootCount(@NonNull Context context) {
        int bootCount;
        try {
            // BOOT_COUNT is a global device setting; when it is missing the stored boot count
            // becomes 0.
            bootCount = Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT);
        } catch (Settings.SettingNotFoundException e) {
            AppLog.logException(e);
            bootCount = 0;
        }
        MainApplication.getInstance().getSettings().setStepsServiceBootCount(bootCount);


    }

    private static boolean isRestoreNeeded(@NonNull Context context, int stepsCount, @NonNull Preferences preferences) {
        try {
            // Example: stored boot count 5 and current 6 gives a restore; so does a sensor reading
            // of 0 while 1200 steps are stored, as after a counter reset.
            int bootCount = Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT);
            return bootCount > MainApplication.getInstance().getSettings().getStepsServiceBootCount(bootCount)
                    || (stepsCount == 0 && preferences.getStepsCount() > 0);
        } catch (Settings.SettingNotFoundException e) {
            AppLog.logException(e);
            // Without a boot count only the zero-reading rule can detect a reset.
            return stepsCount == 0 && preferences.getStepsCount() > 0;
        }
    }

    /**
     * The tick number from the interval is ignored; every tick starts a new export.
     */
    private static ObservableSource<Unit> exportStepsOnTick(Long aLong) throws Exception {
        AppLog.logTrace("=== ACTION.EXPORT_STEPS_ACTION ===");
        return new StepExportTask(false)
                .toObservable();
    }

    private void completeWakefulIntents() {
        if (!wakefulIntents.isEmpty()) {
            AppLog.logTrace("competeWakefulIntents*");
            for (Intent intent : wakefulIntents) {
                // Releases the wake lock that started the wakeful broadcast; the list is then
                // cleared so each intent is completed once.
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
            }
            wakefulIntents.clear();
        }
    }

    public boolean registerStepListener() {
        // Unregistering first keeps repeated start commands from adding this listener twice.
        this.unregisterStepListener();
        SensorManager mSensorManager = (SensorManager) this.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensor != null) {
                // Sampling at SENSOR_DELAY_NORMAL with a maximum report latency of 60000000
                // microseconds lets the sensor batch events for up to 60 seconds.
                mSensorManager.registerListener(
                        this,
                        sensor,
                        SensorManager.SENSOR_DELAY_NORMAL,
                        60000000
                );
                AppLog.logTrace("registerSensorStep ");
                return true;
            }
        }
        return false;
    }

    public void onStepsUpdated(int stepsCount) {
        // The raw sensor total is stored; the zero value saved earlier is not subtracted here.
        MainApplication.getInstance().getSettings().setStepsCount(stepsCount);
        long endTimestamp = System.currentTimeMillis();
        MainApplication.getInstance().getSettings().setStepsEndTimestamp(endTimestamp);
        long startTime = MainApplication.getInstance().getSettings().getStepsStartTimestamp();
        // A start timestamp of 0 means none was recorded, so the first update sets it to now; the
        // local startTime stays 0, so the elapsed check below is over 300 and the normal export
        // runs.
        if (startTime == 0) {
            MainApplication.getInstance().getSettings().setStepsStartTimestamp(endTimestamp);
        }
        // Set by onStartCommand when an end-of-day alarm started the service; it is cleared here
        // so only one sensor event runs the end-of-day export.
        if (this.pendingAction.equals("com.ralnoto.tracker.legacy.track.StepTrackerService.flush_end_of_day")) {
            this.pendingAction = "";
            // The end timestamp is overwritten with the toEndOfDay value of the start time, not of
            // the current time.
            MainApplication.getInstance().getSettings().setStepsEndTimestamp(this.endOfDayMillis(startTime));
            disposables.add(new StepExportTask(false)
                    .toObservable().subscribe(StepTrackerService::onEndOfDayExported, AppLog::logException));
        } else {
            if ((System.currentTimeMillis() - startTime) > 300L) {
                disposables.add(new StepExportTask(true)
                        .toObservable().subscribe(StepTrackerService::onStepsSynced, AppLog::logException));
            }
        }
    }

    private static void onEndOfDayExported(Unit unit) throws Exception {
        // Do nothing
    }

    private static void onStepsSynced(Unit unit) throws Exception {
        // Do nothing
    }

    private static void onFlushRegularDone(Unit unit) throws Exception {
        // Do Nothing
    }

    private static void onStopExportDone(Unit unit) throws Exception {
        //Do Nothing
    }

    private static void onBootExportDone(Unit unit) throws Exception {
        // Do Nothing
    }

    public void unregisterStepListener() {
        SensorManager mSensorManager = (SensorManager) this.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            mSensorManager.unregisterListener(this);
            AppLog.logTrace("unregisterSensorStep ");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground with the same id 102 used everywhere, so later startForeground
        // calls update one notification.
        startForeground(102, this.buildNotification());
        AppLog.logTrace("=== StepTrackerService OnCreate ===");
        // Passing false means a missing sensor stops the service without a toast.
        this.ensureSensorRegistered(false);

        // Every 300 seconds on the io scheduler: export steps, then sync workouts; ignoreElements
        // drops the values so only completion or an error reaches the subscriber.
        disposables.add(Observable.interval(300L, TimeUnit.SECONDS, AppSchedulers.io())
                .flatMap(StepTrackerService::exportStepsOnTick)
                .flatMap(StepTrackerService::flushAndEmit)
                .compose(RxSchedulers.applySchedulers())
                .ignoreElements()
                .subscribe(StepTrackerService::onIntervalSyncDone, AppLog::logException)
        );
    }

    private static ObservableSource<Unit> flushAndEmit(Unit entryTimer) throws Exception {
        // Runs after each interval export completes its emission, then passes the same Unit on.
        WorkoutManager.syncWorkouts();
        return Observable.just(entryTimer);
    }

    private static void onIntervalSyncDone() throws Exception {
        // Do Nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logTrace("=== StepTrackerService onDestroy ===");
        // Wake locks held by pending wakeful intents are released before the subscriptions and the
        // sensor are torn down.
        this.completeWakefulIntents();
        // Disposing ends the interval and any exports still running; the composite cannot be
        // reused afterwards.
        disposables.dispose();
        stopForeground(true);
        this.unregisterStepListener();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only; binding is not supported.
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A step counter event carries the running total in values[0]; empty arrays are ignored.
        if (event.values.length > 0) {
            this.handleStepCount(event.values[0]);
            AppLog.logTrace("onSensorChanged: " + event.values[0]);
            // A sensor event shows the service is running, so wakeful intents are released right
            // away rather than after the delay.
            this.completeWakefulIntents();
        }
    }

    private int handleIntent(@NonNull Intent intent) {
        // Every action except stop re-registers the sensor, so each alarm or start also checks
        // that the step counter still exists.
        if (!"com.ralnoto.tracker.legacy.track.StepTrackerService.stop".equals(intent.getAction())) {
            this.ensureSensorRegistered(true);
        }
        boolean isWakeful = intent.getBooleanExtra(StepsAlarmReceiver.wakefulIntentFlag, false);
        AppLog.logTrace("handleIntent: IS_WAKEFUL_INTENT_FLAG -> " + isWakeful + ", isForeground -> " + Foreground.isForeground());
        if (isWakeful) {
            wakefulIntents.add(intent);
            // Backup release in case no sensor event arrives within 10 seconds.
            handler.postDelayed(this::completeWakefulIntents, 10000);
        }
        if ("com.ralnoto.tracker.legacy.track.StepTrackerService.boot".equals(intent.getAction())) {
            AppLog.logTrace("=== ACTION.BOOT_ACTION ===");
            handleNewBoot();
        } else if ("com.ralnoto.tracker.legacy.track.StepTrackerService.flush_end_of_day".equals(intent.getAction())) {
            AppLog.logTrace("=== ACTION.FLUSH_STEPS_END_OF_DAY_ALARM_ACTION ===");
            // Missing extra gives 0, so the next alarm is built from that day plus one.
            long timestamp = intent.getLongExtra(timestampExtraKey, 0);
            Calendar timestampCal = Calendar.getInstance();
            timestampCal.setTime(new Date(timestamp));
            // Example: an alarm for the end of one day schedules the next for the end of the
            // following day, one minute early.
            timestampCal.add(Calendar.DAY_OF_MONTH, 1);
            scheduleSingleAlarm(this, true, DateUtils2.toEndOfDay(timestampCal).getTime());
            // The end-of-day export itself runs in onStepsUpdated on the next sensor event, using
            // pendingAction set after this method returns.
            SyncScheduler.schedule(this, TaskNames.createDefault("EXPORT_STEPS_TASK"));
        } else if ("com.ralnoto.tracker.legacy.track.StepTrackerService.flush_regular".equals(intent.getAction())) {
            AppLog.logTrace("=== ACTION.FLUSH_STEPS_REGULAR_ALARM_ACTION ===");
            disposables.add(new StepExportTask(true)
                    .toObservable().subscribe(StepTrackerService::onFlushRegularDone, AppLog::logException));
        } else if ("com.ralnoto.tracker.legacy.track.StepTrackerService.stop".equals(intent.getAction())) {
            scheduleRepeatingAlarm(this, false);
            scheduleSingleAlarm(this, false, 0);
            disposables.add(new StepExportTask(false)
                    .toObservable().subscribe(StepTrackerService::onStopExportDone, AppLog::logException));
            this.unregisterStepListener();
            this.stopServiceSafely();
            // START_NOT_STICKY keeps the system from recreating the service after this stop.
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command must enter the foreground because every start comes through
        // startForegroundService or a foreground-service pending intent on Android O and later.
        startForeground(102, this.buildNotification());
        // A null intent means the system restarted the sticky service; it keeps START_STICKY and
        // clears pendingAction.
        int retVal = START_STICKY;
        if (intent != null) {
            retVal = handleIntent(intent);
        } else {
            AppLog.logTrace("StepTrackerService starts without intent");
        }
        if (intent != null) {
            // Assigned after handleIntent so the stop or boot branches see the previous value, and
            // the next sensor event sees this one.
            this.pendingAction = SafeValues.stringOrEmpty(intent.getAction());
        } else {
            this.pendingAction = "";
        }
        return retVal;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do Nothing
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        String ns = Context.ALARM_SERVICE;
        Object service = getSystemService(ns);
        AppLog.logTrace("onTaskRemoved");
        if (service instanceof AlarmManager) {
            // Request code 2 becomes 3 for the broadcast form on older versions, still distinct
            // from the hourly and end-of-day codes.
            AlarmManager alarmManager = (AlarmManager) service;
            // After the task is swiped away, a regular flush alarm 500 ms later starts the service
            // again. Its own request code keeps it from replacing the hourly alarm.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, getRegularFlushPendingIntent(this, 2));
            AppLog.logTrace("-> schedule onTaskRemoved Alarm ");
        }
    }

    /**
     * Converts a millisecond time to the toEndOfDay value of its own day, used for the end-of-day
     * export's end timestamp.
     */
    private long endOfDayMillis(long millis) {
        Calendar ts = Calendar.getInstance();
        ts.setTimeInMillis(millis);
        return DateUtils2.toEndOfDay(ts).getTime();
    }

    private static PendingIntent getEndOfDayPendingIntent(Context context, long timestamp) {
        // On Android O and later the alarm starts the service directly as a foreground service;
        // earlier versions go through StepsAlarmReceiver with request code 1. FLAG_UPDATE_CURRENT
        // replaces the timestamp extra when the alarm is rescheduled.
        PendingIntent alarmIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0,
                new Intent(context, StepTrackerService.class)
                        .setAction("com.ralnoto.tracker.legacy.track.StepTrackerService.flush_end_of_day")
                        .putExtra(timestampExtraKey, timestamp),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getBroadcast(context,
                1,
                new Intent(context, StepsAlarmReceiver.class)
                        .setAction("com.ralnoto.tracker.legacy.track.StepTrackerService.flush_end_of_day")
                        .putExtra(timestampExtraKey, timestamp),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return alarmIntent;
    }

    private static PendingIntent getRegularFlushPendingIntent(Context context) {
        // Request code 0 is the hourly alarm that scheduleRepeatingAlarm sets and cancels.
        return getRegularFlushPendingIntent(context, 0);
    }

    private static PendingIntent getRegularFlushPendingIntent(Context context, int requestCode) {
        // The broadcast form adds 1 to the request code, so code 0 becomes 1, matching the
        // end-of-day code but with a different action, so the two stay separate. Both forms carry
        // the wakeful flag that handleIntent reads.
        PendingIntent alarmIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, requestCode,
                new Intent(context, StepTrackerService.class).putExtra(StepsAlarmReceiver.wakefulIntentFlag, true)
                        .setAction("com.ralnoto.tracker.legacy.track.StepTrackerService.flush_regular"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getBroadcast(context,
                requestCode + 1,
                new Intent(context, StepsAlarmReceiver.class).putExtra(StepsAlarmReceiver.wakefulIntentFlag, true)
                        .setAction("com.ralnoto.tracker.legacy.track.StepTrackerService.flush_regular"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return alarmIntent;
    }
}
