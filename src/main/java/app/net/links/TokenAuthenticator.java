/*
 * Answers OkHttp authentication challenges while holding TokenManager's refresh lock. Normally it
 * reuses the stored token or refreshes it, saves the result and retries the request with a new
 * Authorization header. Once a response already has three prior responses, it probes the root
 * endpoint instead and logs out on a 401. Network-type failures during renewal retry recursively
 * from a shared budget of three, and a null token from any other failure triggers logout.
 */
package app.net.links;

import android.accounts.AuthenticatorException;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import deeplinking.DeeplinkingLauncher;

import app.auth.token.TokenManager;

import app.resources.AppConfig;
import app.resources.MainApplication;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.HttpException;

public class TokenAuthenticator implements Authenticator {

    /**
     * Shared by every request through this authenticator, not counted per request.
     */
    private final AtomicInteger retriesLeft = new AtomicInteger(3);

    private final TokenHolder tokenStore;

    private volatile long lastAuthFailure = 0L;

    private void resetRetriesIfExpired() {
        long now = System.currentTimeMillis();
        // Example: three IOExceptions take the count from 3 to 2 (time recorded), to 1 (time
        // recorded), then to 0. The budget comes back 30000 ms after the second failure, since the
        // exhausting one records no time.
        if (retriesLeft.get() == 0 && lastAuthFailure + 30000 < now) {
            retriesLeft.set(3);
        }
    }

    private String renewToken(Response response) {
        String token = null;
        String currentHeader = response.request().header("Authorization");
        try {
            token = tokenStore.getToken();

            String header = OwnershipUtils.toAuthHeader(token);
            // the stored token is reused only if it is still valid and differs from the rejected one
            if (TokenManager.INSTANCE.isTokenExpired() || header.equals(currentHeader)) {
                token = TokenManager.INSTANCE.blockingRefreshToken();
                AppLog.logVerbose("(got new)");
            } else {
                AppLog.logVerbose("(got existing)");
            }

        } catch (Exception ex) {
            token = null;
            AppLog.logException(ex);
            // Only IOException, an IOException cause or AuthenticatorException are retried. Any
            // other exception leaves the token null, which leads to logout.
            if (ex instanceof IOException || ex.getCause() instanceof IOException || ex instanceof AuthenticatorException) {
                if (retriesLeft.decrementAndGet() > 0) {
                    lastAuthFailure = System.currentTimeMillis();
                    return renewToken(response);
                } else {
                    retriesLeft.set(0);
                    // An exhausted budget returns before the null check, so it gives up without
                    // logging out.
                    return null;
                }
            }
        }

        if (token == null) {
            logout();
        }
        return token;
    }

    private boolean isRetryExhausted(Response response) {
        // Three prior responses means this is at least the fourth attempt for the same request.
        return countPriorResponses(response) >= 3;
    }

    private static RootResult fetchRoot() throws Exception {
        return NetworkClients.getInstance().getTokenSyncDefault().fetchRoot(2);
    }

    /**
     * Cancels all client requests, then relaunches deeplinking unless B05 is set. It synchronizes
     * on this authenticator.
     */
    synchronized private void logout() {
        NetworkClients.getInstance().cancelRequests();
        if (!AppConfig.isSettingB05()) {
            DeeplinkingLauncher.launch(MainApplication.getInstance(), null, false, true);
        }
    }

    /**
     * CallUtils.execute unwraps the HttpException, and only a 401 leads to logout; every other
     * error is just logged.
     */
    private void refreshRoot() {
        try {
            // synchronous call
            CallUtils.execute(() -> fetchRoot());
        } catch (HttpException e) {
            AppLog.logException(e);
            if (e.code() == 401) {
                AppLog.logVerbose("(root is not accessible - logging out)");
                logout();
            }
        } catch (Throwable e) {
            AppLog.logException(e);
        }
    }

    @Override
    public Request authenticate(Route route, @NonNull Response response) {
        // Concurrent challenges are handled one at a time, on the same lock object TokenManager
        // exposes.
        synchronized (TokenManager.INSTANCE.getRefreshLock()) {
            AppLog.logVerbose("(auth)");
            resetRetriesIfExpired();

            // When retries are exhausted, the method still returns null after the root probe, so
            // OkHttp hands the failed response to the caller.
            if (isRetryExhausted(response)) {
                refreshRoot();
            } else if (!isRetryExhausted(response) && !AppConfig.isSettingB05()) {
                String token = renewToken(response);
                if (token != null) {
                    tokenStore.setToken(token);
                    return response.request().newBuilder().header("Authorization", OwnershipUtils.toAuthHeader(tokenStore.getToken())).build();
                }
            }

            return null;
        }
    }

    private int countPriorResponses(Response response) {
        int count = 0;
        while ((response = response.priorResponse()) != null) {
            count++;
        }
        return count;
    }

    public TokenAuthenticator() {
        tokenStore = TokenHolder.INSTANCE;
    }
}
