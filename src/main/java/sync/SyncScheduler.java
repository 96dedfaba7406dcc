package sync;

import android.content.Context;

import androidx.annotation.NonNull;

import app.scheduling.WorkManagerScheduler;
import app.util.TaskNames;

/**
 * The facade the app schedules its background sync through: each task goes to WorkManager
 * (WorkManagerScheduler, worker chosen by sync.workers.WorkerMapping). schedule(context) with no
 * task sets up the periodic sync set and the start's one-time syncs, as after login and on a 403
 * (subscription check).
 */
public final class SyncScheduler {

    /** Repeat period of the periodic set, in seconds (WorkManager's minimum is 15 minutes). */
    static final int SYNC_PERIOD_SECONDS = 3600;

    /** The tasks the periodic set keeps running: downloads, checks and uploads no screen starts. */
    static final String[] PERIODIC_TASKS = {
            "SYNC_USER_PROFILE_TASK",
            "SYNC_WEIGHTS_TASK",
            "SYNC_BMI_TASK",
            "SYNC_BODY_TASK",
            "SYNC_BLOOD_PRESSURES_TASK",
            "SYNC_HEART_RATES_TASK",
            "SYNC_BLOOD_WORKS_TASK",
            "SYNC_SLEEP_TASK",
            "SYNC_NUTRITION_TASK",
            "SYNC_LIFESTYLE",
            "SYNC_WORKOUTS_TASK",
            "SYNC_SUMMARIES",
            "SYNC_FOLLOWERS_TASK",
            "SYNC_LEADERS_TASK",
            "SYNC_GROUPS_TASK",
            "SYNC_DRAWER_SOCIAL_VALUES_TASK",
            "SYNC_DRAWER_INDEXES_FULL_TASK",
            "UPLOAD_BMI_TASK",
            "UPLOAD_LIFESTYLE_TASK",
            "UPLOAD_TOKEN_REVOCATION_LIST_TASK",
            "CHECK_TERMS_OF_USE_TASK",
            "SUBMIT_PURCHASES_TASK",
    };

    /**
     * The one-time syncs the app's start schedules (LocaleChangeReceiver): on a start signed out
     * they ran through the stub adapter and failed, so the session runs them again.
     */
    static final String[] SESSION_TASKS = {
            "SYNC_CATALOG_ACHIEVEMENTS_TASK",
            "SYNC_CATALOG_ACTIVITIES_TASK",
            "SYNC_CATALOG_CHALLENGE_TEMPLATE_TASK",
            "SYNC_USER_PROFILE_TASK",
    };

    /** Runs on the device alone, so it needs no network. */
    static final String STEP_CHECK_TASK = "STEP_COUNTER_SERVICE_CHECK_TASK";

    private SyncScheduler() {
    }

    @NonNull
    private static WorkManagerScheduler scheduler(Context context) {
        return new WorkManagerScheduler(context.getApplicationContext());
    }

    /** Runs each task (once, or periodically when its period is not 0). */
    public static void schedule(@NonNull Context context, @NonNull SyncTask... tasks) {
        WorkManagerScheduler scheduler = scheduler(context);
        for (SyncTask task : tasks) {
            scheduler.schedule(context, task);
        }
    }

    /** Schedules the periodic sync set. */
    public static void schedule(@NonNull Context context) {
        WorkManagerScheduler scheduler = scheduler(context);
        for (String name : PERIODIC_TASKS) {
            scheduler.schedule(context, new SyncTask(name, SYNC_PERIOD_SECONDS, true));
        }
        scheduler.schedule(context, new SyncTask(STEP_CHECK_TASK, SYNC_PERIOD_SECONDS, false));
        for (String name : SESSION_TASKS) {
            scheduler.schedule(context, TaskNames.createDefault(name));
        }
    }

    /** Runs one task once, now. */
    public static void enqueue(@NonNull Context context, @NonNull SyncTask task) {
        scheduler(context).schedule(context, task);
    }

    /** Cancels the work (one-time and periodic) of the task. */
    public static void cancel(@NonNull Context context, @NonNull SyncTask task) {
        cancel(context, task.getTag());
    }

    public static void cancel(@NonNull Context context, @NonNull String tag) {
        scheduler(context).cancelByTag(context, tag);
    }

    /** Cancels every scheduled task (logout, account deletion, update of an uninitialised app). */
    public static void cancelAll(@NonNull Context context) {
        scheduler(context).cancelAll(context);
    }

}
