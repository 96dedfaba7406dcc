/*
 * Helpers for outgoing HTTP work: they add a scheme to bare URLs, build a cached User-Agent string
 * from package and device data, supply the Accept-Language value, and classify Retrofit HTTP
 * errors and status codes.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import app.resources.MainApplication;

import com.ralnoto.tracker.legacy.common.LanguageUtils;

import retrofit2.HttpException;

public class NetworkUtils {
    private static String userAgent;

    public static String ensureHttpScheme(@NonNull String url) {
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://" + url;
        }
        return url;
    }

    /** A link that came without a scheme gets https. */
    public static String ensureHttpsExists(@NonNull String url) {
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "https://" + url;
        }
        return url;
    }

    public static String getClientInfo() {
        return LanguageUtils.getAcceptLanguageHeader(true);
    }

    /**
     * Built on the first call and reused afterwards, in the form "package/version (Android
     * release; manufacturer/model)". If the version lookup fails, the exception is logged, the
     * "/version" part is left out and the rest is still built.
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            final StringBuilder sb = new StringBuilder();

            final String packageName = MainApplication.getInstance().getPackageName();

            sb.append(packageName);

            try {
                final String versionName = MainApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0)
                        .versionName;
                sb.append("/").append(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.logException(e);
            }

            sb.append(" (Android ")
                    .append(Build.VERSION.RELEASE).append(";")
                    .append(" ").append(Build.MANUFACTURER)
                    .append("/").append(Build.MODEL)
                    .append(")");

            userAgent = sb.toString();
        }

        return userAgent;
    }

    /**
     * True only for a Retrofit HttpException whose status code containsInt matches against 400 and
     * 409. Any other throwable gives false.
     */
    public static boolean isBadRequestOrConflict(@NonNull final Throwable e) {
        return (e instanceof HttpException && OwnershipUtils.containsInt(((HttpException) e).code(), 400, 409));
    }

    /**
     * Accepts the 2xx range, 200 through 299 inclusive, as a boxed Boolean.
     */
    public static Boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }
}
