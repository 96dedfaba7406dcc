/*
 * Handles the local broadcast that reports a workout request's outcome. It looks up the local
 * workout named by the intent and closes the progress dialog. When a status is present, a failure
 * shows an error with a retry action, and the result is passed to the StatusListener. After
 * handling a known workout the receiver unregisters itself from LocalBroadcastManager, so each
 * registration serves one result.
 */
package app.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.Model;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import app.resources.MainApplication;
import app.resources.StringIds;
import app.workout.WorkoutManager;

public class ActivityReceiver extends BroadcastReceiver {
    private final Activity activity;
    private final StatusListener listener;

    public interface StatusListener {
        void onStatusChanged(boolean success);
    }

    public ActivityReceiver(@NonNull Activity activity, @NonNull StatusListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Retry action: re-runs the upload for the same local workout, passing this receiver to the
     * upload call; the clicked view is not used.
     */
    private void showRetrySnackbar(String localWorkoutId, View v) {
        WorkoutManager.uploadWorkout(activity, null, this, localWorkoutId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id is looked up as "-1"; when no workout matches, the method returns before
        // unregistering, so the receiver stays registered.
        Model workout = WorkoutManager.findById(String.valueOf(intent.getLongExtra("LOCAL_WORKOUT_ID", -1L)));
        if (workout == null) {
            return;
        }
        DialogHelper.getInstance().dismissProgress();
        final String localWorkoutId = workout.getId().toString();
        if (intent.hasExtra("WORKOUT_REQUEST_STATUS")) {
            boolean success = intent.getBooleanExtra("WORKOUT_REQUEST_STATUS", false);
            if (!success) {
                Throwable throwable = (Throwable) intent.getSerializableExtra("WORKOUT_REQUEST_STATUS_THROWABLE");
                // A failure broadcast without a throwable still gets an error built from the
                // workout request string resource.
                if (throwable == null) throwable = new Exception(activity.getString(StringIds.workoutRequestError));
                ApiErrors.showErrorUnlessOffline(
                        throwable,
                        activity.findViewById(android.R.id.content),
                        v -> showRetrySnackbar(localWorkoutId, v)
                );
            }
            listener.onStatusChanged(success);
        }

        LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(this);
    }
}
