package push;

import android.content.Context;

import androidx.annotation.NonNull;

import app.notification.NotificationConfig;
import app.notification.NotificationHelper;

/**
 * Turns push messages on once a session is ready: the notification helper starts its push
 * listener (when Play services are there). Written from its caller
 * (BaseAccAuthActivity.checkSessionReady, after the notification-token task is queued).
 */
public final class PushHelper {

    private PushHelper() {
    }

    public static void init(@NonNull Context context) {
        NotificationHelper.init(context, new NotificationConfig.Builder().setEnabled(true).build());
    }
}
