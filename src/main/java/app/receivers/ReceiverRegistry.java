/*
 * Waits for network connectivity and then runs a callback once. register attaches a receiver for
 * connectivity-change broadcasts. The first broadcast that carries extras and lacks the
 * noConnectivity flag runs the callback, logs any exception it throws, and unregisters the
 * receiver.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import functions.ThrowingAction;

public class ReceiverRegistry extends BroadcastReceiver {
    final ThrowingAction callback;
    /**
     * Set once onReceive has unregistered the receiver, so unregister does not try to unregister
     * the same receiver a second time.
     */
    private boolean unregistered;

    private ReceiverRegistry(@NonNull ThrowingAction callback) {
        this.callback = callback;
    }

    @NonNull
    public static ReceiverRegistry register(@NonNull Context context, @NonNull ThrowingAction callback) {
        ReceiverRegistry registry = new ReceiverRegistry(callback);
        context.registerReceiver(
                registry,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        );
        return registry;
    }

    public static void unregister(@NonNull Context context, @Nullable ReceiverRegistry registry) {
        if (registry != null && registry.unregistered) return;
        SafeValues.applyTo(registry, context::unregisterReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored, and a missing noConnectivity extra counts as
        // connected.
        if (intent.getExtras() == null) return;

        boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
        if (!noConnectivity) {
            try {
                callback.run();
            } catch(Exception exception) {
                AppLog.logException(exception);
            }
            context.unregisterReceiver(this);
            unregistered = true;
        }
    }
}
