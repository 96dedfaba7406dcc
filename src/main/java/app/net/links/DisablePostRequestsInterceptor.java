/*
 * Stops non-GET requests with a DisabledPostException when configuration marks writes to the
 * server as disabled. The exception is thrown before anything is sent, and every other request
 * proceeds unchanged.
 */
package app.net.links;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.AppLog;

import app.resources.AppConfig;
import app.resources.MainApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DisablePostRequestsInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Z04 decides which flag counts: with Z04 on, writes are disabled when Y05 is off; with
        // Z04 off, they are disabled when A05 is off.
        final boolean writeToServerDisabled = AppConfig.isSettingZ04() && !app.resources.AppConfig.isSettingY05() ||
                !AppConfig.isSettingZ04() && !app.resources.AppConfig.isSettingA05();
        // BoolResFlagC overrides a disabled state and only adds a debug log.
        if (!writeToServerDisabled || app.resources.AppConfig.isBoolResFlagC()) {
            if (writeToServerDisabled && app.resources.AppConfig.isBoolResFlagC()) {
                AppLog.logDebug("Temporary posts are allowed");
            }
            return chain.proceed(chain.request());
        }
        // Case-insensitive, so POST, PUT, DELETE and also HEAD are all rejected.
        if (!request.method().equalsIgnoreCase("GET")) {
            AppLog.logVerbose("DisablePostRequestsInterceptor, cancelling request " + request.method() + " " +request.url());
            final DisabledPostException invalidRequest = new DisabledPostException();
            throw invalidRequest;
        }

        return chain.proceed(chain.request());
    }
}
