/*
 * Runs in-app subscription work as a started service. The static entry points
 * requestSubscriptionCheck, requestDeveloperPayload and startSubmitSubscription either answer at
 * once from local state or start the service with an action string, and onStartCommand routes each
 * action to a handler. Each handler subscribes to a SubscriptionRepository call on the IO
 * scheduler and observes it on the main thread. postResult then posts the outcome as an event on
 * the default EventBus and stops the foreground service. Submissions also show a progress
 * notification that turns into a success or error message. A static AtomicBoolean, shared by every
 * instance and the static entry points, keeps a second subscription check from starting while one
 * is under way.
 */
package com.ralnoto.tracker.legacy.inapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.fenveria.billing.core.model.BillingPurchase;
import com.fenveria.billing.core.model.BillingSkuType;
import com.ralnoto.tracker.legacy.model.beans.UserSubscription;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ScreenMetrics;

import subscriptioncheck.SubscriptionEvents;

import app.net.links.NetworkClients;

import observers.ResultObserver;

import app.challenge.SubscriptionRepository;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import schedulers.AppSchedulers;

import app.notification.NotificationChannels;

import subscription.SubscriptionCheckingEvent;
import subscription.SubscriptionDeveloperPayloadEvent;
import subscription.SubscriptionSubmitEvent;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.ForegroundService;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ThemeIds;

/**
 * A service performing in-app subscription tasks: submitting purchases, checking subscriptions
 * and loading the developer payload.
 */
public class InAppService extends ForegroundService {
    /**
     * Action strings carried by the Intent; onStartCommand compares them with equals to pick a
     * handler, and an Intent with any other action is ignored.
     */
    private final static String ACTION_SUBMIT_SUBSCRIPTION = "com.ralnoto.tracker.legacy.inapp.ACTION_SUBMIT_SUBSCRIPTION";
    private final static String ACTION_CHECK_SUBSCRIPTIONS = "com.ralnoto.tracker.legacy.inapp.ACTION_CHECK_SUBSCRIPTIONS";
    private final static String ACTION_GET_DEVELOPER_PAYLOAD = "com.ralnoto.tracker.legacy.inapp.ACTION_GET_DEVELOPER_PAYLOAD";

    /**
     * Intent extra keys: startSubmitSubscription writes KEY_PURCHASE and KEY_SKU_TYPE and
     * handleSubmitIntent reads them, while requestSubscriptionCheck writes KEY_FORCE_CHECK and
     * handleCheckIntent reads it.
     */
    private final static String KEY_PURCHASE = "InAppService:KEY_PURCHASE";
    private final static String KEY_SKU_TYPE = "InAppService:KEY_SKU_TYPE";
    private final static String KEY_FORCE_CHECK = "InAppService:KEY_FORCE_CHECK";

    /**
     * The progress, success and error notifications all use this one id, and getNotificationId
     * also returns it, so each notify call replaces the earlier notification with this id instead
     * of adding another.
     */
    private final static int NOTIFICATION_ID = 2154;

    /**
     * Holds every repository subscription the handlers start, so onDestroy can dispose them all at
     * once; after it is disposed, a CompositeDisposable also disposes anything added to it later.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Static, so the static request methods and any service instance share it. It is true while a
     * check is pending and is cleared on each outcome of a check, on the early returns in
     * requestSubscriptionCheck and handleCheckIntent, in the constructor and in onDestroy.
     */
    private static AtomicBoolean checkingSubscriptions = new AtomicBoolean();
    /**
     * Assigned in onCreate and null before then; every notification helper below depends on it.
     */
    private NotificationManager notificationManager;
    private final SubscriptionRepository billingRepository;

    /**
     * Resetting the shared flag here means that creating a new instance clears any check flag left
     * by an earlier one, which is why handleCheckIntent sets it again.
     */
    public InAppService() {
        AppLog.logDebug("InAppService has been created");
        billingRepository = new SubscriptionRepository();
        checkingSubscriptions.set(false);
    }

    /**
     * Fetches the subscription result and maps it to a SubscriptionCheckingEvent. A present
     * subscription is saved and posted as (true, false, [subscription]), an empty OptionalValue as
     * (true, true, null), and an error as (false, false, null). Each path clears
     * checkingSubscriptions before posting, so a check requested from inside an event handler is
     * not rejected as still running.
     */
    private void checkSubscriptions(final int startId) {
        AppLog.logInfo("CheckSubscriptions....");
        disposables.add(billingRepository.fetchRawSubscriptionResult()
                        .subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(AppSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<OptionalValue<UserSubscription>>() {
                            @Override
                            public void onNext(@Nullable OptionalValue<UserSubscription> userSubscription) {
                                AppLog.logInfo("Check subscriptions onNext(). Received subscriptions: " + String.valueOf(userSubscription.value));
                                UserSubscription subscription = userSubscription.value;
                                if (subscription != null) {
                                    SubscriptionEvents.saveSubscription(subscription);
                                    checkingSubscriptions.set(false);
                                    postResult(new SubscriptionCheckingEvent(true, false, Collections.singletonList(userSubscription.value)), startId);
                                } else {
                                    AppLog.logInfo("There are no valid subscriptions");
                                    checkingSubscriptions.set(false);
                                    postResult(new SubscriptionCheckingEvent(true, true, null), startId);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.logInfo("Check subscriptions onError()" + e);
                                checkingSubscriptions.set(false);
                                postResult(new SubscriptionCheckingEvent(false, false, null), startId);
                            }

                            // Only clears the flag; it posts nothing and does not call postResult,
                            // so the posting and the service stop happen in onNext or onError.
                            @Override
                            public void onComplete() {
                                AppLog.logInfo("onComplete()");
                                checkingSubscriptions.set(false);
                            }
                        }));
    }

    /**
     * Entry point for a check. It returns silently when billing is disabled and drops the call
     * when a check is already running. Without forceCheck, and when SubscriptionEvents does not
     * report expiry, it answers at once with SubscriptionCheckingEvent(true, false, null) and
     * never starts the service. Otherwise it starts the service with ACTION_CHECK_SUBSCRIPTIONS
     * and leaves the flag set for the service to clear.
     */
    public static void requestSubscriptionCheck(@NonNull Context context, final boolean forceCheck) {
        if (!AppConfig.isInAppBillingEnabled()) {
            return;
        }
        // compareAndSet claims the flag atomically, so two callers racing here cannot both start a
        // check; the caller that loses returns without posting any event.
        if (!checkingSubscriptions.compareAndSet(false, true)) {
            AppLog.logDebug("Subscriptions are checking. Skipping a new request");
            return;
        }

        if (!forceCheck && !SubscriptionEvents.isExpired(context)) {
            AppLog.logDebug("Subscription is not expired, no need to start service. Returning result...");
            // The flag has to be released here, because on this path no service runs that would
            // clear it.
            checkingSubscriptions.set(false);
            postEvent(new SubscriptionCheckingEvent(true, false, null));
            return;
        }

        final Intent intent = new Intent(context, InAppService.class);
        intent.putExtra(KEY_FORCE_CHECK, forceCheck);
        intent.setAction(ACTION_CHECK_SUBSCRIPTIONS);
        DeviceUtils.startOptionalForegroundService(context, intent);
    }

    /**
     * Static variant for paths where no service is running; it only posts the event and stops
     * nothing.
     */
    private static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Every handler outcome ends here: the event is posted first, then the base class is asked to
     * stop the foreground service.
     */
    private void postResult(Object event, final int startId) {
        EventBus.getDefault().post(event);
        stopForegroundService();
    }

    /**
     * A non-empty cached payload is posted at once as a successful
     * SubscriptionDeveloperPayloadEvent. A null or empty payload starts the service with
     * ACTION_GET_DEVELOPER_PAYLOAD through startOptionalService rather than the foreground variant
     * the other entry points use.
     */
    public static void requestDeveloperPayload(@NonNull Context context) {
        final String developerPayload = SubscriptionEvents.getDeveloperPayload();
        if (!TextUtils.isEmpty(developerPayload)) {
            AppLog.logDebug("Developer payload is already received. No need to start service");
            postEvent(new SubscriptionDeveloperPayloadEvent(true, developerPayload));
            return;
        }

        DeviceUtils.startOptionalService(context, InAppService.class, ACTION_GET_DEVELOPER_PAYLOAD);
    }

    /**
     * Returns a new builder on every call, so the foreground notification and each submit
     * notification are configured independently.
     */
    @NonNull
    private NotificationCompat.Builder createNotificationBuilder() {
        return NotificationChannels.createBuilder(getApplicationContext(), new NotificationChannels.GeneralChannel())
                .setContentTitle(getString(StringIds.inAppNotificationTitle))
                .setSmallIcon(ScreenMetrics.getAttrResourceId(this, ThemeIds.notificationTheme, ResourceIds2.smallIconAttr, DrawableIds.defaultSmallIcon))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), ResourceIds.RESOURCE_ID));
    }

    /**
     * Marks a check as running again, because the constructor of a newly created instance clears
     * the shared flag before this runs. A missing KEY_FORCE_CHECK extra defaults to true, so such
     * an intent always goes to the network check. When the expiry test passes, it posts the same
     * (true, false, null) result as requestSubscriptionCheck and stops the service.
     */
    private void handleCheckIntent(@NonNull Intent intent, final int startId) {
        checkingSubscriptions.set(true);
        final boolean forceCheck = intent.getBooleanExtra(KEY_FORCE_CHECK, true);
        AppLog.logDebug("Checking subscriptions: forceCheck " + forceCheck);
        if (!forceCheck && !SubscriptionEvents.isExpired(this)) {
            checkingSubscriptions.set(false);
            postResult(new SubscriptionCheckingEvent(true, false, null), startId);
        } else {
            checkSubscriptions(startId);
        }
    }

    /**
     * The payload is the user id returned by the repository. onNext posts it as a successful event
     * and onError posts a failed one, and both stop the service through postResult. onComplete
     * does nothing, so a source that completes with no value posts no event and does not call
     * postResult.
     */
    private void handleDeveloperPayloadIntent(Intent intent, final int startId) {
        disposables.add(billingRepository.getUserId()
                        .subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(AppSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<String>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.logInfo("Error loading developer payload");
                                postResult(new SubscriptionDeveloperPayloadEvent(false, null), startId);
                            }

                            @Override
                            public void onNext(String payload) {
                                AppLog.logInfo("Successfully loaded developer payload " + payload);
                                postResult(new SubscriptionDeveloperPayloadEvent(true, payload), startId);
                            }
                        }));
    }

    /**
     * A null purchase yields a failed SubscriptionSubmitEvent with no purchase and stops the
     * service. Otherwise the purchase is stored locally with its SKU type string before any
     * network call, an indeterminate progress notification is shown, and submitPurchase sends the
     * purchase on.
     */
    private void handleSubmitIntent(@NonNull Intent intent, final int startId) {
        final BillingPurchase purchase = intent.getParcelableExtra(KEY_PURCHASE);
        final BillingSkuType skuType = intent.getParcelableExtra(KEY_SKU_TYPE);

        AppLog.logDebug("Submitting subscription with purchase: " + purchase);
        if (purchase == null) {
            postResult(new SubscriptionSubmitEvent(false, null, null), startId);
            return;
        }

        LocalDataStore.savePurchase(purchase, skuType.getType());

        final NotificationCompat.Builder notification = createNotificationBuilder();
        // With max 0, progress 0 and indeterminate true the bar runs without a percentage;
        // updateNotification later removes it by passing indeterminate false.
        notification.setProgress(0, 0, true);
        notificationManager.notify(NOTIFICATION_ID, notification.build());

        submitPurchase(purchase, skuType, notification, startId);
    }

    /**
     * Reports a valid subscription whenever the locally stored purchase collection is non-empty,
     * which handleSubmitIntent fills before submitting. It makes no network call; any exception
     * while reading is logged and treated as no subscription.
     */
    public static boolean hasValidSubscription() {
        try {
            return SafeValues.isNotEmpty(LocalDataStore.getPurchases());
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
    }

    /**
     * Used when the server reports the purchase as already submitted; it removes the progress
     * notification instead of showing a result.
     */
    private void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void showErrorNotification(@NonNull NotificationCompat.Builder builder) {
        updateNotification(builder, getString(StringIds.subscriptionSubmitFailed));
    }

    /**
     * Turns the progress notification into a final message: progress 0 of 0 with indeterminate
     * false removes the bar, and auto-cancel lets a tap dismiss it. Reusing NOTIFICATION_ID
     * replaces the progress notification.
     */
    private void updateNotification(NotificationCompat.Builder builder, String text) {
        builder.setProgress(0, 0, false);
        builder.setContentText(text);
        builder.setAutoCancel(true);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void showSuccessNotification(NotificationCompat.Builder builder) {
        updateNotification(builder, getString(StringIds.subscriptionSubmitSucceeded));
    }

    /**
     * Casting skuType to Parcelable selects the putExtra(String, Parcelable) overload, so
     * handleSubmitIntent can read it back with getParcelableExtra.
     */
    public static void startSubmitSubscription(@NonNull Context context, @NonNull BillingPurchase purchase, @NonNull BillingSkuType skuType) {
        final Intent intent = new Intent(context, InAppService.class);
        intent.putExtra(KEY_PURCHASE, purchase);
        intent.putExtra(KEY_SKU_TYPE, (Parcelable) skuType);
        intent.setAction(ACTION_SUBMIT_SUBSCRIPTION);
        DeviceUtils.startOptionalForegroundService(context, intent);
    }

    /**
     * On success it shows the success notification, marks the purchase submitted, saves the
     * returned subscription and posts a successful SubscriptionSubmitEvent. On an error that
     * SubscriptionEvents recognises as already submitted, it marks the purchase submitted, cancels
     * the notification and posts a failure event with the extra argument 7. Any other error leaves
     * an error notification and posts a plain failure.
     */
    private void submitPurchase(final BillingPurchase purchase, final BillingSkuType skuType, final NotificationCompat.Builder builder, final int startId) {
        disposables.add(billingRepository.submitPurchase(purchase)
                        .subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(AppSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<UserSubscription>() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.logInfo("Submit purchase onError() " + e);
                                if (SubscriptionEvents.isAlreadySubmitted(e)) {
                                    AppLog.logDebug("Purchase is already submitted");
                                    SubscriptionEvents.markPurchaseSubmitted(purchase);

                                    cancelNotification();
                                    postResult(new SubscriptionSubmitEvent(false, purchase, skuType, 7), startId);
                                } else {
                                    showErrorNotification(builder);
                                    postResult(new SubscriptionSubmitEvent(false, purchase, skuType), startId);
                                }
                            }

                            @Override
                            public void onNext(UserSubscription userSubscription) {
                                AppLog.logDebug("Submit purchase onNext()");

                                showSuccessNotification(builder);
                                SubscriptionEvents.markPurchaseSubmitted(purchase);
                                SubscriptionEvents.saveSubscription(userSubscription);
                                postResult(new SubscriptionSubmitEvent(true, purchase, skuType), startId);
                            }
                        }));
    }

    /**
     * Supplies the foreground notification to the base class; it carries the title and icons but
     * no progress bar or text.
     */
    @Override
    protected Notification createNotification() {
        return createNotificationBuilder().build();
    }

    @Override
    protected int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /**
     * The notification manager is fetched after super.onCreate because getSystemService needs the
     * service's base context, which is not yet attached while the constructor runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Clears the flag so that a check cut short by destruction does not block later requests.
     * Disposing the pending subscriptions stops their callbacks from posting events or touching
     * notifications after the service is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        checkingSubscriptions.set(false);
        disposables.dispose();
        AppLog.logDebug("InAppService:onDestroy()");
    }

    /**
     * Only started, never bound, so no binder is returned.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches by action. START_STICKY asks the system to recreate the service after it is
     * killed, and the intent it then passes can be null; the null check covers that case by
     * logging and doing nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(ACTION_SUBMIT_SUBSCRIPTION)) {
                handleSubmitIntent(intent, startId);
            } else if (intent.getAction().equals(ACTION_CHECK_SUBSCRIPTIONS)) {
                handleCheckIntent(intent, startId);
            } else if (intent.getAction().equals(ACTION_GET_DEVELOPER_PAYLOAD)) {
                handleDeveloperPayloadIntent(intent, startId);
            }
        } else {
            AppLog.logInfo("Intent or action is null, skipping");
        }
        return START_STICKY;
    }
}
