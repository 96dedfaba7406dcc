package subscriptioncheck;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenveria.billing.core.model.BillingPurchase;
import com.ralnoto.tracker.legacy.activities.MembershipManagementActivity;
import com.ralnoto.tracker.legacy.inapp.InAppService;
import com.ralnoto.tracker.legacy.model.beans.UserSubscription;
import com.ralnoto.tracker.legacy.model.db.DBPurchase;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;

import java.net.HttpURLConnection;
import java.util.Date;

import app.resources.MainApplication;
import okhttp3.Headers;
import retrofit2.HttpException;
import subscription.SubscriptionCheckingEvent;

/**
 * The app's subscription check. The last known end of the user's subscription is kept in the
 * preferences; when it has passed (or was never learnt) a check is due, and a check that finds no
 * valid subscription sends the user to the membership screen with the expiry dialog. While a
 * known subscription has run out, the app is in offline (read-only) mode and sends no writes.
 */
public final class SubscriptionEvents {

    private SubscriptionEvents() {
    }

    /**
     * A subscription the server sent without any validity data.
     */
    public static class InvalidSubscriptionException extends Exception {
        public InvalidSubscriptionException(String message) {
            super(message);
        }

        public InvalidSubscriptionException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Asks for a subscription check when the last known subscription has run out.
     */
    public static void checkSubscription(@NonNull Context context) {
        InAppService.requestSubscriptionCheck(context, false);
    }

    /**
     * True when the last known subscription end has passed, or none is known yet.
     */
    public static boolean isExpired(@NonNull Context context) {
        return lastKnownExpiration() < System.currentTimeMillis();
    }

    /**
     * True when a subscription the app knew of has run out: the app then only reads.
     */
    public static boolean isOfflineModeEnabled(@NonNull Context context) {
        long expiration = lastKnownExpiration();
        return expiration != 0 && expiration < System.currentTimeMillis();
    }

    /**
     * Remembers when the subscription ends: never for one without an end, now for one the server
     * marked invalid.
     */
    public static void saveSubscription(@NonNull UserSubscription subscription) {
        long expiration;
        if (Boolean.FALSE.equals(subscription.getValid())) {
            expiration = System.currentTimeMillis();
        } else if (subscription.getInvalidFrom() == null) {
            expiration = Long.MAX_VALUE;
        } else {
            Date invalidFrom = DateUtils2.parseDateOrNull(subscription.getInvalidFrom());
            expiration = invalidFrom != null ? invalidFrom.getTime() : System.currentTimeMillis();
        }
        MainApplication.getInstance2().getSettings().setLastKnownSubscriptionExpiration(expiration);
    }

    /**
     * A subscription is stale when the server marked it invalid or its end lies before the
     * response's date (the device clock when the response has none).
     */
    public static boolean isStale(@NonNull UserSubscription subscription, @Nullable Headers headers) throws InvalidSubscriptionException {
        if (subscription.getValid() == null && subscription.getValidFrom() == null && subscription.getInvalidFrom() == null) {
            throw new InvalidSubscriptionException("Subscription " + subscription.getId() + " has no validity");
        }
        if (Boolean.FALSE.equals(subscription.getValid())) {
            return true;
        }
        if (subscription.getInvalidFrom() == null) {
            return false;
        }
        Date invalidFrom = DateUtils2.parseDateOrNull(subscription.getInvalidFrom());
        if (invalidFrom == null) {
            throw new InvalidSubscriptionException("Subscription " + subscription.getId() + " has an unreadable end: " + subscription.getInvalidFrom());
        }
        Date serverDate = headers != null ? headers.getDate("Date") : null;
        Date now = serverDate != null ? serverDate : new Date();
        return !invalidFrom.after(now);
    }

    /**
     * The user id the subscription requests are made for, as the profile load stored it.
     */
    @Nullable
    public static String getCachedUserId() {
        return MainApplication.getInstance2().getSettings().getUserId();
    }

    /**
     * The payload a purchase carries to tie it to the user: the user's id.
     */
    @Nullable
    public static String getDeveloperPayload() {
        return getCachedUserId();
    }

    /**
     * The backend answers 409 Conflict for a purchase it already holds.
     */
    public static boolean isAlreadySubmitted(@Nullable Throwable throwable) {
        return throwable instanceof HttpException
                && ((HttpException) throwable).code() == HttpURLConnection.HTTP_CONFLICT;
    }

    /**
     * A submitted purchase leaves the local store, so the purchase sync does not send it again.
     */
    public static void markPurchaseSubmitted(@NonNull BillingPurchase purchase) {
        // f() is the purchase token (as DBPurchase stores it).
        String token = purchase.f();
        if (token == null) {
            return;
        }
        DBPurchase stored = LocalDataStore.getPurchaseByToken(token);
        if (stored != null) {
            stored.delete();
        }
    }

    /**
     * Screens act on a check that succeeded and found no valid subscription; a failed check (for
     * example offline) leaves the user where they are.
     */
    public static boolean shouldHandle(@NonNull SubscriptionCheckingEvent event) {
        return event.isSuccess() && event.isExpired();
    }

    /**
     * The sign-in flow leaves for the membership screen on the same events screens act on.
     */
    public static boolean shouldRedirect(@NonNull SubscriptionCheckingEvent event) {
        return shouldHandle(event);
    }

    public static void handleEvent(@NonNull Activity activity, @NonNull SubscriptionCheckingEvent event) {
        showSubscriptionScreen(activity, event);
    }

    /**
     * Opens the membership screen as the only screen of the task, with the expiry dialog.
     */
    public static void showSubscriptionScreen(@NonNull Activity activity, @NonNull SubscriptionCheckingEvent event) {
        AppLog.logInfo("Subscription expired: " + event);
        MembershipManagementActivity.startWithExpiredDialog(activity, true);
    }

    private static long lastKnownExpiration() {
        return MainApplication.getInstance2().getSettings().getLastKnownSubscriptionExpiration();
    }
}
