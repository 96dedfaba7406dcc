/*
 * Before each request, asks TokenManager whether the access token has expired and, if so, calls
 * refreshIfNeeded. The request itself is then forwarded unmodified.
 */
package app.net.links;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.AppLog;

import app.auth.token.TokenManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TokenRenewInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        TokenManager tm = TokenManager.INSTANCE;
        if (tm.isAccessTokenExpired()) {
            AppLog.logVerbose("(tokenRenewTimeReached)");
            tm.refreshIfNeeded();
        }
        return chain.proceed(chain.request());
    }
}
