package subscriptioncheck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenveria.billing.core.model.BillingPurchase;
import com.google.gson.Gson;
import com.ralnoto.tracker.legacy.activities.MembershipManagementActivity;
import com.ralnoto.tracker.legacy.inapp.InAppService;
import com.ralnoto.tracker.legacy.model.beans.UserSubscription;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import app.resources.MainApplication;
import okhttp3.Headers;
import retrofit2.HttpException;
import subscription.SubscriptionCheckingEvent;

/**
 * The user's subscription state on the device and what the screens do with a subscription check:
 * the last subscription the backend confirmed is kept, a subscription whose end (invalidFrom) has
 * passed counts as expired, and an expired result sends the user to the membership screen (in its
 * expired mode) until a valid subscription is there again. Purchases already handed to the
 * backend are remembered so they are not submitted twice. Written from its callers (BaseActivity,
 * BaseBindingActivity, BaseInflatingActivity, BaseAccAuthActivity, InAppService,
 * SubscriptionRepository, OfflineWriteInterceptor), which import it under several package names.
 */
public final class SubscriptionEvents {

    private static final String PREFERENCES = "SUBSCRIPTION_STATE";
    private static final String KEY_SUBSCRIPTION = "SUBSCRIPTION";
    private static final String KEY_SUBMITTED = "SUBMITTED_PURCHASES";
    private static final Gson GSON = new Gson();

    private SubscriptionEvents() {
    }

    /** A subscription the backend answered that cannot be used (no end date, or not valid). */
    public static class InvalidSubscriptionException extends Exception {
        public InvalidSubscriptionException(String message) {
            super(message);
        }
    }

    private static SharedPreferences preferences(@NonNull Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // --- the stored subscription ---------------------------------------------------------------

    public static void saveSubscription(@NonNull UserSubscription subscription) {
        preferences(MainApplication.getInstance()).edit()
                .putString(KEY_SUBSCRIPTION, GSON.toJson(subscription))
                .apply();
    }

    @Nullable
    private static UserSubscription savedSubscription(@NonNull Context context) {
        String json = preferences(context).getString(KEY_SUBSCRIPTION, null);
        return json == null ? null : GSON.fromJson(json, UserSubscription.class);
    }

    /**
     * True when no subscription is known or the known one has ended, so the backend has to be
     * asked again.
     */
    public static boolean isExpired(@NonNull Context context) {
        UserSubscription subscription = savedSubscription(context);
        return subscription == null || hasEnded(subscription, new Date());
    }

    private static boolean hasEnded(@NonNull UserSubscription subscription, @NonNull Date now) {
        if (Boolean.FALSE.equals(subscription.getValid()) || subscription.getInvalidFrom() == null) {
            return true;
        }
        Date end = DateUtils2.parseUtcOrNow(subscription.getInvalidFrom());
        return !now.before(end);
    }

    /**
     * Whether the subscription the backend answered had already ended at the time of the answer
     * (its Date header, else now); one without an end date cannot be judged.
     */
    public static boolean isStale(@NonNull UserSubscription subscription, @Nullable Headers headers)
            throws InvalidSubscriptionException {
        if (subscription.getInvalidFrom() == null) {
            throw new InvalidSubscriptionException("subscription " + subscription.getId() + " has no end");
        }
        Date answered = headers != null && headers.getDate("Date") != null ? headers.getDate("Date") : new Date();
        return hasEnded(subscription, answered);
    }

    /** With an ended subscription the app works read-only (writes are refused offline). */
    public static boolean isOfflineModeEnabled(@NonNull Context context) {
        return isExpired(context);
    }

    // --- checks and their results --------------------------------------------------------------

    /** Asks for a subscription check (it answers at once while the known subscription runs). */
    public static void checkSubscription(@NonNull Context context) {
        InAppService.requestSubscriptionCheck(context, false);
    }

    /** A check that found no running subscription. */
    public static boolean shouldHandle(@NonNull SubscriptionCheckingEvent event) {
        return event.isSuccess() && event.isExpired();
    }

    public static boolean shouldRedirect(@NonNull SubscriptionCheckingEvent event) {
        return shouldHandle(event);
    }

    public static void handleEvent(@NonNull Activity activity, @NonNull SubscriptionCheckingEvent event) {
        showSubscriptionScreen(activity, event);
    }

    public static void showSubscriptionScreen(@NonNull Activity activity, @NonNull SubscriptionCheckingEvent event) {
        AppLog.logInfo("Subscription check: " + event);
        MembershipManagementActivity.startWithExpiredDialog(activity, event.isExpired());
    }

    // --- purchases --------------------------------------------------------------------------------

    /** The backend already holds this purchase (409 Conflict). */
    public static boolean isAlreadySubmitted(@Nullable Throwable error) {
        return error instanceof HttpException && ((HttpException) error).code() == HttpURLConnection.HTTP_CONFLICT;
    }

    public static void markPurchaseSubmitted(@NonNull BillingPurchase purchase) {
        SharedPreferences preferences = preferences(MainApplication.getInstance());
        Set<String> submitted = new HashSet<>(preferences.getStringSet(KEY_SUBMITTED, new HashSet<>()));
        submitted.add(purchase.getToken());
        preferences.edit().putStringSet(KEY_SUBMITTED, submitted).apply();
    }

    /** The signed-in user's id as last stored in the settings, or null. */
    @Nullable
    public static String getCachedUserId() {
        String userId = MainApplication.getInstance().getSettings().getUserId();
        return userId == null || userId.isEmpty() ? null : userId;
    }

    /** A purchase carries the user it is for, so the backend can tie it to the account. */
    @Nullable
    public static String getDeveloperPayload() {
        return getCachedUserId();
    }
}
