/*
 * On the broadcast it is registered for, stops a workout that is still flagged active if it is
 * idle, then starts the boot-time step export. enableComponent switches the receiver on at
 * runtime.
 */
package com.ralnoto.tracker.legacy.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralnoto.tracker.legacy.track.StepTrackerService;
import com.ralnoto.tracker.legacy.track.TrackService;
import com.ralnoto.tracker.legacy.utils.AppLog;

public class BootCompletedReceiver extends BroadcastReceiver {

    /**
     * Enables this receiver through the package manager without killing the running app; any
     * failure is logged and swallowed.
     */
    public static void enableComponent(final Context context) {
        try {
            final ComponentName receiver = new ComponentName(context, BootCompletedReceiver.class);
            final PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(TrackService.isWorkoutActive()) {
            TrackService.stopWorkoutIfIdle();
        }
        StepTrackerService.startExportOnBoot(context);
    }
}
