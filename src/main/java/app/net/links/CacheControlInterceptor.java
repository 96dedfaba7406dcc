/*
 * Rewrites the Cache-Control header of every network response. The header becomes either
 * "max-age=" plus the configured value, or "no-store" when the response lacks the header or either
 * the request or the response carries no-store.
 */
package app.net.links;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CacheControlInterceptor implements Interceptor {

    /**
     * Appended verbatim and not validated, so "60" yields "max-age=60".
     */
    private final String maxAge;

    public CacheControlInterceptor(@NonNull String maxAge) {
        this.maxAge = maxAge;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        try {
            // Read before proceeding so that a no-store on the request still forces no-store on
            // its response.
            String prevCacheControl = chain.request().header("Cache-Control");
            Response response = chain.proceed(chain.request());
            String cacheControl = resolveCacheControl(response, prevCacheControl);
            return response.newBuilder().header("Cache-Control", cacheControl).build();
        } finally {
        }
    }

    private String resolveCacheControl(Response response, @Nullable String prevCacheControl) {
        // get param from current response
        String nextCacheControl = response.headers().get("Cache-Control");
        // Example: with no request header, a response carrying "public, max-age=10" is rewritten
        // to "max-age=" plus maxAge.
        if (nextCacheControl == null || hasNoStore(nextCacheControl)
                // get prev param from request
                || hasNoStore(prevCacheControl)
        ) {
            // if disabled or previous disabled
            // means manually disabled, so next as disabled
            return "no-store";
        } else {
            return "max-age=" + maxAge;
        }
    }

    /**
     * Splits on commas and trims each part, matching case-insensitively, so "private, NO-STORE" is
     * true and null is false.
     */
    private static boolean hasNoStore(@Nullable String cacheControl) {
        if (cacheControl == null) return false;
        for (String directive : cacheControl.split(",")) {
            if ("no-store".equalsIgnoreCase(directive.trim())) return true;
        }
        return false;
    }
}
