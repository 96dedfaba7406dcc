/*
 * Rejects any non-GET request with an OfflinePostException when Q02 is on, BoolResFlagC is off and
 * SubscriptionEvents reports offline mode. All other requests proceed unchanged.
 */
package app.net.links;

import androidx.annotation.NonNull;

import app.resources.AppConfig;
import app.resources.MainApplication;

import subscriptioncheck.SubscriptionEvents;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OfflineWriteInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // The && chain short-circuits, so the offline-mode lookup on the application instance runs
        // only when Q02 is on and BoolResFlagC is off.
        final boolean writeToServerDisabled = AppConfig.isSettingQ02() &&
                !app.resources.AppConfig.isBoolResFlagC() &&
                SubscriptionEvents.isOfflineModeEnabled(MainApplication.getInstance()) &&
                !"GET".equalsIgnoreCase(request.method());
        if (writeToServerDisabled) {
            final OfflinePostException offlinePostException = new OfflinePostException();
            throw offlinePostException;
        }
        return chain.proceed(chain.request());
    }
}
