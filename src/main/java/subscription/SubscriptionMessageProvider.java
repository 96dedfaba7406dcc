/*
 * Maps a billing exception's code to a user-facing localized string, resolved through the context
 * given at construction.
 */
package subscription;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.billing.BillingException;
import app.resources.StringIds;

public class SubscriptionMessageProvider {

    private final Context context;

    public SubscriptionMessageProvider(Context context) {
        this.context = context;
    }

    @NonNull
    public String getMessage(@NonNull BillingException ex) {
        return getMessageForStatus(ex, StringIds.defaultPurchaseErrorMessage);
    }

    /**
     * Codes 3, 4 and 7 each have their own string. Every other code, including zero, falls back to
     * defaultStringId, which getMessage sets to the generic purchase error message.
     */
    @NonNull
    public String getMessageForStatus(@NonNull BillingException ex, @StringRes int defaultStringId) {
        // Specific message for known error codes, the given default otherwise
        switch (ex.getCode()) {
            case 3:
                return context.getString(StringIds.billingUnavailableMessage);
            case 4:
                return context.getString(StringIds.itemUnavailableMessage);
            case 7:
                return context.getString(StringIds.itemAlreadyOwnedMessage);
            default:
                return context.getString(defaultStringId);
        }
    }
}
