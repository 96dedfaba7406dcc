package purchases;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.inapp.InAppService;

/**
 * Tells the app that a purchase was handed to the backend. Written from its caller (the
 * membership screen, on a successful SubscriptionSubmitEvent): the locally kept subscription is
 * out of date then, so a subscription check is forced; its result (what the backend answers)
 * reaches the screens as usual.
 */
public final class PurchaseNotifier {

    private PurchaseNotifier() {
    }

    public static void notifySubscribed(@NonNull Context context) {
        InAppService.requestSubscriptionCheck(context, true);
    }
}
