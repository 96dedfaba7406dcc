/*
 * Describes Android notification channels and makes notification builders bound to them. Each
 * subclass supplies a fixed channel id and registers its channel with the system on first use.
 * createBuilder calls ensureChannel before binding the builder to that id, so the channel exists
 * before a notification is posted through it. On systems older than Android O, or when no channel
 * is given, the builder gets no channel id.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.resources.StringIds;

public abstract class NotificationChannels {

    public static class TrackingChannel extends NotificationChannels {
        @Override
        public String getChannelId() {
            // The system keys the channel by this string, so a different id makes a new channel
            // and leaves the old one in place.
            return "foreground_tracking_service_chanel";
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.O)
        public void ensureChannel(@NonNull Context context) {
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when the system has none with this id, so later calls do
            // nothing beyond the lookup.
            if (manager != null && manager.getNotificationChannel(getChannelId()) == null) {
                final NotificationChannel trackingChannel = new NotificationChannel(
                        getChannelId(),
                        context.getString(StringIds.trackingChannelName),
                        NotificationManager.IMPORTANCE_LOW
                );
                // Low importance and no badge suit the ongoing tracking notification.
                trackingChannel.setShowBadge(false);
                manager.createNotificationChannel(trackingChannel);
            }
        }
    }

    public static class GeneralChannel extends NotificationChannels {
        @Override
        public String getChannelId() {
            return "general_chanel";
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.O)
        public void ensureChannel(@NonNull Context context) {
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Same create-if-missing check as the tracking channel, but with default importance
            // and a badge.
            if (manager != null && manager.getNotificationChannel(getChannelId()) == null) {
                final NotificationChannel generalChannel = new NotificationChannel(
                        getChannelId(),
                        context.getString(StringIds.generalChannelName),
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                generalChannel.setShowBadge(true);
                manager.createNotificationChannel(generalChannel);
            }
        }
    }

    public abstract String getChannelId();

    @NonNull
    public static NotificationCompat.Builder createBuilder(@NonNull Context context, @Nullable NotificationChannels channels) {
        // Channels exist only from Android O; the SDK check also guards the call to ensureChannel,
        // which needs that API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channels != null) {
            channels.ensureChannel(context);
            return new NotificationCompat.Builder(context, channels.getChannelId());
        }
        // Channel-less builder for older systems or a null channel argument.
        return new NotificationCompat.Builder(context);
    }

    /**
     * Implementations create their channel when the system lacks it; createBuilder calls this only
     * on Android O and later.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public abstract void ensureChannel(@NonNull Context context);
}
