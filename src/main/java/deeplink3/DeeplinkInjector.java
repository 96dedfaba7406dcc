/*
 * Assigns the supplied IntentResolver directly to the activity's deeplinkingResolver field, with
 * no checks on either argument.
 */
package deeplink3;

import app.resources.IntentResolver;
import com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity;

public final class DeeplinkInjector {
    public static void injectDeeplinkHelper(DefaultDeeplinkingActivity instance, IntentResolver deeplinkingResolver) {
        instance.deeplinkingResolver = deeplinkingResolver;
    }

}
