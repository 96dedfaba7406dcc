/*
 * Stamps common headers on every outgoing request before it proceeds down the chain: Accept, the
 * interactive marker, optional Content-Type, User-Agent and a default Accept-Language. The
 * synchronous marker is added only for methods other than GET and HEAD. Configuration goes through
 * the nested Builder, which writes directly into one instance and returns that same instance from
 * build.
 */
package app.net.links;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.NetworkUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private String contentType;

    /**
     * Defaults to true, so the marker header reads "interactive" unless the Builder sets false.
     */
    private boolean interactive = true;

    private String synchronous;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder builder = original.newBuilder();

        // set header: Accept: application/json
        builder.header("Accept", "application/json");

        // set header: X-fenveria-Request
        builder.header("X-fenveria-Request", interactive ? "interactive" : "non-interactive");

        // set header: Content-Type
        SafeValues.applyTo(contentType, ct -> setContentType(builder, ct));

        // set header: X-fenveria-Synchronous
        String method = SafeValues.stringOrEmpty(original.method());
        // The comparison is case-sensitive on the method string, which stringOrEmpty turns into ""
        // when it is null.
        if (! (method.equals("GET") || method.equals("HEAD"))) {
            // method is request method [POST, GET, PUT, DELETE, HEAD etc]
            SafeValues.applyTo(synchronous, sync -> setSynchronous(builder, sync));
        }

        // set header: User-Agent
        SafeValues.applyTo(NetworkUtils.getUserAgent(), ua -> setUserAgent(builder, ua));

        // set header: Accept-Language
        applyAcceptLanguage(original, builder);

        // Request.Builder.header replaces any same-named header, so these values override what the
        // caller's request carried, with Accept-Language as the exception.
        return chain.proceed(builder.build());
    }

    /**
     * There are three cases: a non-empty caller header is kept, an empty one is removed so the
     * request is sent without the header, and an absent one is filled from the client info.
     */
    private void applyAcceptLanguage(Request original, Request.Builder builder){
        String languageTag = original.header("Accept-Language");

        if (languageTag != null) {
            if (TextUtils.isEmpty(languageTag))
                builder.removeHeader("Accept-Language");
        } else {
            // not set, then set by default
            SafeValues.applyTo(NetworkUtils.getClientInfo(), ci -> setAcceptLanguage(builder, ci));
        }
    }

    /**
     * These helpers declare Exception because they are called from lambdas handed to
     * SafeValues.applyTo.
     */
    private static void setContentType(Request.Builder builder, String contentType) throws Exception {
        builder.header("Content-Type", contentType);
    }

    private static void setSynchronous(Request.Builder builder, String synchronous) throws Exception {
        builder.header("X-fenveria-Synchronous", synchronous);
    }

    private static void setUserAgent(Request.Builder builder, String agent) throws Exception {
        builder.header("User-Agent", agent);
    }

    private static void setAcceptLanguage(Request.Builder builder, String language) throws Exception {
        builder.header("Accept-Language", language);
    }

    /**
     * Every setter mutates the single interceptor created in the constructor, so calls made after
     * build still change the returned object.
     */
    public static class Builder {
        private HeaderInterceptor interceptor;

        public Builder() {
            interceptor = new HeaderInterceptor();
        }

        // Fluent API

        public Builder contentType(String contentType) {
            interceptor.contentType = contentType;
            return this;
        }

        public Builder interactive(boolean interactive) {
            interceptor.interactive = interactive;
            return this;
        }

        public Builder synchronous(String synchronous) {
            interceptor.synchronous = synchronous;
            return this;
        }

        public HeaderInterceptor build() {
            return interceptor;
        }
    }
}
