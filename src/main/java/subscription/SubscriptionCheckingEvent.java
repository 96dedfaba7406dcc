/*
 * An immutable result of a subscription check, carrying whether the check succeeded, whether the
 * subscription is expired, and the subscriptions found, which may be null.
 */
package subscription;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.UserSubscription;

import java.util.List;

public class SubscriptionCheckingEvent {
    private final boolean isExpired;
    private final boolean isSuccess;
    @Nullable
    private final List<UserSubscription> subscriptions;

    /**
     * The argument order is success then expiry, the reverse of the field order. The list is read
     * only by toString.
     */
    public SubscriptionCheckingEvent(boolean isSuccess, boolean isExpired, @Nullable List<UserSubscription> subscriptions) {
        this.isSuccess = isSuccess;
        this.isExpired = isExpired;
        this.subscriptions = subscriptions;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public String toString() {
        return "SubscriptionCheckingEvent{" +
                "isSuccess=" + isSuccess +
                ", isExpired=" + isExpired +
                ", subscriptions=" + subscriptions +
                '}';
    }
}
