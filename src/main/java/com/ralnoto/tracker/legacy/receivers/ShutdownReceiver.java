/*
 * On any broadcast it receives, logs a trace and starts the step tracker export without checking
 * the intent's action.
 */
package com.ralnoto.tracker.legacy.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnoto.tracker.legacy.track.StepTrackerService;
import com.ralnoto.tracker.legacy.utils.AppLog;

public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logTrace("ShutdownReceiver");
        StepTrackerService.startExport(context);
    }
}
