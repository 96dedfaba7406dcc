/*
 * Forwards each received alarm intent to StepTrackerService as a wakeful start, so a wake lock is
 * held until the service completes the wakeful intent.
 */
package com.ralnoto.tracker.legacy.receivers;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.ralnoto.tracker.legacy.track.StepTrackerService;
import com.ralnoto.tracker.legacy.utils.AppLog;

public class StepsAlarmReceiver extends WakefulBroadcastReceiver {
    public static String wakefulIntentFlag = "IS_WAKEFUL_INTENT_FLAG";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logTrace("StepsAlarmReceiver-");

        final Intent wakefulIntent = new Intent(context, StepTrackerService.class);
        // Copies the original action and extras, and adds wakefulIntentFlag set to true to mark
        // starts that come through this receiver.
        wakefulIntent.setAction(intent.getAction());
        wakefulIntent.putExtras(intent);
        wakefulIntent.putExtra(wakefulIntentFlag, true);
        AppLog.logTrace("startWakefulService-");
        startWakefulService(context, wakefulIntent);
    }
}
