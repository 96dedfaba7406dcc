/*
 * Runs a service in the foreground when its start intent asks for it, using the subclass's
 * notification and id, and stops it later; subclasses must call super in onStartCommand.
 */
package app.resources;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

public abstract class ForegroundService extends Service {

    protected abstract Notification createNotification();
	
	protected abstract int getNotificationId();
    
    protected void stopForegroundService() {

        // From API 26 a service started via startForegroundService must call startForeground, so
        // stopping calls it first and then removes the notification.
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(getNotificationId(), createNotification());
        }

        stopForeground(true);
        
        stopSelf();
    }

    @Override
    @CallSuper
    public int onStartCommand(@Nullable final Intent intent, final int flag, final int startId) {

        // the caller asked for this service to run in foreground mode
        if (intent != null && intent.getBooleanExtra("SERVICE_REQUIRES_FOREGROUND_MODE_FLAG", false)) {
            startForeground(getNotificationId(), createNotification());
        }

        return super.onStartCommand(intent, flag, startId);
    }

}
