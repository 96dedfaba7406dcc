/*
 * Gathers push notification handling in one place. It sets up Firebase messaging, forwards app
 * lifecycle calls to an optional listener, and turns an incoming message into a shown
 * notification. notifyMessage loads the notification by object id, resolves the screen to open
 * from its text or category, and wraps that screen in a back stack above the launch screen; when
 * loading or resolving fails, the launch screen is opened instead. All state is static: a lazily
 * fetched notification manager, a composite of pending loads, and one counter that supplies both
 * notification ids and pending-intent request codes.
 */
package app.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralnoto.tracker.legacy.common.BadgeUtils;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.NotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.DeviceService;
import com.ralnoto.tracker.legacy.model.beans.Device;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UserPostsUtils;

import app.markdown.MarkdownMessage;
import app.net.links.NetworkClients;
import app.push.PushNotificationListener;
import app.resources.DrawableIds;
import app.resources.MainApplication;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.disposables.Disposable;

/**
 * Все пуш нотификашки в одном месте.
 */
public class NotificationHelper {

    public static final List<String> GLOBAL_TOPICS = Collections.singletonList("global");

    private static NotificationManager notificationManager;
    private static final io.reactivex.disposables.CompositeDisposable bus = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The counter starts at a random value below Integer.MAX_VALUE / 2, which is 1073741823, so
     * more than a billion increments fit before it overflows.
     */
    private static final AtomicInteger notificationId = new AtomicInteger(new Random().nextInt(Integer.MAX_VALUE / 2));

    static PendingIntent buildBackStackIntent(Context context, Intent targetScreenIntent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The launch screen is put underneath unless the target already is the launch intent
        // (filterEquals ignores extras), so Back returns to it without a duplicate.
        if (!targetScreenIntent.filterEquals(MainApplication.getInstance().getLaunchIntent())) {
            stackBuilder = stackBuilder.addNextIntent(MainApplication.getInstance().getLaunchIntent());
        }
        stackBuilder = stackBuilder.addNextIntent(targetScreenIntent);
        // Each notification takes its own request code, so a later one for the same screen does not
        // replace this one's extras. FLAG_IMMUTABLE meets the mutability flag newer Android demands.
        return stackBuilder.getPendingIntent(notificationId.incrementAndGet(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Инициализация. Настраиваем и используем Firebase.
     */
    private static boolean initMessaging(Context context) {
        try {
            int googleApiAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            // Firebase is used only when Play services report SUCCESS; any other status or an
            // exception gives false, and init then creates no listener.
            if (googleApiAvailability == ConnectionResult.SUCCESS) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(s -> logToken(s))
                        .addOnFailureListener(e -> logTokenError(e));
                return true;
            }
        } catch (Exception error) {
            AppLog.logException(error);
        }
        return false;
    }

    @Nullable
    public static String firstNotificationText(NotificationsResult notificationsResult) {
        // Result is the joined lead and body of the first datum, or null when the result, its
        // list, that item or the text is missing or empty.
        String str = null;
        if (notificationsResult != null) {
            List<NotificationDatum> data = notificationsResult.getData();
            if (SafeValues.isNotEmpty(data)) {
                NotificationDatum notificationDatum = data.get(0);
                if (notificationDatum != null) {
                    String commentBody = UserPostsUtils.joinLeadAndBody(notificationDatum); //текст уведомления
                    if (!SafeValues.isTextEmpty(commentBody)) {
                        str = commentBody;
                    }
                }
            }
        }
        return str;
    }

    /**
     * An error in loading or resolving is logged and replaced by the launch intent, so subscribers
     * receive an item rather than an error.
     */
    static Observable<Intent> loadIntentForObject(Context context, String objectId) {
        return ApiService.getInstance().getNotification(objectId)
                .flatMapSingle(notificationsResult -> resolveIntent(context, notificationsResult))
                .doOnError(AppLog::logException)
                .onErrorReturnItem(MainApplication.getInstance().getLaunchIntent());
    }

    @Nullable
    public static String messageIdFromIntent(@NonNull Intent intent) {
        String messageID = null;
        //как проверяем, на что переходить, по objectKind
        if (intent.getExtras() != null) {
            String objectId = intent.getExtras().getString("objectId");
            String objectKind = intent.getExtras().getString("objectKind");
            // Only a non-empty objectId whose non-empty objectKind equals the message kind is
            // returned; missing extras or any other kind give null.
            if (!(SafeValues.isTextEmpty(objectId) || SafeValues.isTextEmpty(objectKind))) {
                if (objectKind.equals(ObjectKind.MESSAGE.getKind())) {
                    messageID = objectId;
                }
            }
        }
        return messageID;
    }

    private static NotificationManager getNotificationManager(Context context) {
        // The service is fetched on the first call and kept in the static field for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private static Disposable subscribeIntent(Context context, String objectId, String title, String text) {
        // From the main thread the load runs on the io scheduler, otherwise on the calling thread;
        // the notification is always shown on the main thread.
        return loadIntentForObject(context, objectId)
                .subscribeOn(pickScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Intent>() {
                    @Override
                    public void onNext(Intent intent) {
                        showNotification(context, title, text, buildBackStackIntent(context, intent));
                    }

                    @Override
                    public void onError(Throwable error) {
                        AppLog.logException(error);
                        //показываем в любом случае и даже если случился exception
                        showNotification(context, title, text, buildBackStackIntent(context, MainApplication.getInstance().getLaunchIntent()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static Scheduler pickScheduler() {
        // Network work must leave the main thread. Trampoline runs it on the current thread, so a
        // caller already in the background does the load itself.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return NetworkClients.ioScheduler();
        }
        return io.reactivex.schedulers.Schedulers.trampoline();
    }

    @Nullable
    private static NotificationListener listener;

    public static void init(@NonNull Context context, @NonNull NotificationConfig notificationConfig) {
        // A listener is made only when the config is enabled and messaging started. A listener
        // from an earlier init call is kept and started again even if this config is disabled.
        if (notificationConfig.isEnabled() && initMessaging(context)) {
            listener = new PushNotificationListener();
        }
        if (listener != null) listener.onStart(context);
    }

    private static void logToken(String token) {
        AppLog.logWarning("NotificationUtils", "Token: " + token);
    }

    private static void logTokenError(Exception e) {
        AppLog.logWarning("NotificationUtils", "Get token failed with message: " + e.getMessage());
    }

    private static Intent homeIntent() throws Exception {
        return MainApplication.getInstance().getLaunchIntent();
    }

    private static Intent categoryIntent(String category) throws Exception {
        Category coachCategory = Category.getCoachCategory(category);
        return MarkdownMessage.createCategoryIntent(coachCategory);
    }

    /**
     * With no raw markdown in the first notification text, the category decides: TODAY opens the
     * launch intent, and any other value opens its coach category screen. Otherwise the repository
     * turns the raw markdown into an intent.
     */
    private static SingleSource<Intent> resolveIntent(Context context, NotificationsResult notificationsResult) throws Exception {
        String firstNotificationText = firstNotificationText(notificationsResult);
        MarkdownMessage markdownMessage = MarkdownMessage.resolveMarkdown(firstNotificationText);
        if (markdownMessage == null || markdownMessage.getRawOrDefault() == null) {
            String category = MarkdownMessage.getNotificationCategory(notificationsResult);
            if (Category.TODAY.getCategoryString().equals(category)) {
                // fromCallable defers building the intent, so an exception becomes a stream error
                // that loadIntentForObject turns into the launch intent.
                return Single.fromCallable(() -> homeIntent());
            } else {
                return Single.fromCallable(() -> categoryIntent(category));
            }
        } else {
            return MainApplication.getInstance()
                    .getRepository()
                    .resolveToIntentSingle(
                            context,
                            markdownMessage.getRawOrDefault(),
                            null,
                            true,
                            true
                    );
        }
    }

    /**
     * Posts on the general channel with the default notification sound, auto-cancel and big-text
     * style. Each call takes a new id from the shared counter, so earlier notifications stay.
     */
    public static void showNotification(Context context, String title, String text, PendingIntent pendingIntent) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //показываем уведомление
        NotificationCompat.Builder builder = NotificationChannels
                .createBuilder(context, new NotificationChannels.GeneralChannel())
                .setSmallIcon(DrawableIds.notificationIcon)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentTitle(title)
                .setAutoCancel(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setGroup("NOTIFICATIONS_MESSAGES");

        getNotificationManager(context).notify(notificationId.incrementAndGet(), builder.build());
    }

    public static void notifyMessage(Context context, String objectId, String title, String text, int messagesCount) {
        // Before Android O the badge count is set directly; from O the channel's badge setting
        // applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            BadgeUtils.setBadgeCount(context, messagesCount);
        }
        // The load runs asynchronously, and its disposable is added to the static composite.
        bus.add(subscribeIntent(context, objectId, title, text));
    }

    /**
     * Once the device is registered on the server: starts receiving pushes (the listener's start,
     * when init made one).
     */
    public static void register(Context context) {
        // This and the other lifecycle forwards do nothing unless init created a listener;
        // unregister and notifyStop both end in onStop.
        if (listener != null) listener.onStart(context);
    }

    /** On logout: stops receiving pushes. */
    public static void unregister(Context context) {
        if (listener != null) listener.onStop(context);
    }

    /**
     * The account changed (UPDATE_NOTIFICATION_TOKEN_TASK): the current push token is registered
     * for it on the server.
     */
    public static void onAccountTypeUpdated(Context context) {
        try {
            // The current token is registered with the server as an FCM device. A token failure is
            // only logged, and the catch covers errors thrown while starting the request.
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> DeviceService.getInstance().registerDevice(Device.Type.FCM, token))
                    .addOnFailureListener(e -> logTokenError(e));
        } catch (Exception error) {
            AppLog.logException(error);
        }
    }

    /**
     * Уведомление приложения о паузе приложения
     */
    public static void notifyPause(Context context) {
        if (listener != null) listener.onPause(context);
    }

    /**
     * Уведомление приложения о остановке приложения
     */
    public static void notifyStop(Context context) {
        if (listener != null) listener.onStop(context);
    }

    /**
     * Уведомление приложения о возобновлении приложения
     */
    public static void notifyResume(Context context) {
        if (listener != null) listener.onResume(context);
    }
}
