package app.push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;

import app.notification.NotificationListener;

/**
 * The push (Firebase Cloud Messaging) side of the notifications' lifecycle: while the app runs it
 * receives the "global" topic; stopping leaves it.
 */
public class PushNotificationListener implements NotificationListener {

    static final String GLOBAL_TOPIC = "global";

    @Override
    public void onStop(@NonNull Context context) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(GLOBAL_TOPIC);
    }

    @Override
    public void onStart(@NonNull Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic(GLOBAL_TOPIC);
    }

    @Override
    public void onResume(@NonNull Context context) {
    }

    @Override
    public void onPause(@NonNull Context context) {
    }
}
