package app.notification;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Общая точка входа для нотификаций.
 * <p>
 * Следует использовать как класс lifecycle приложения. Вызываем
 * при старте приложения, при возвращении в приложение.
 */
public interface NotificationListener {

    /**
     * Each method matches one lifecycle step of the app and needs a non-null context.
     */
    void onStop(@NonNull Context context);

    void onStart(@NonNull Context context);

    void onResume(@NonNull Context context);

    void onPause(@NonNull Context context);
}
