package browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Opens web links: in the device's browser, or, when asked for, in the app's own web view screen.
 * An empty link or a device without a browser opens nothing.
 */
public final class BrowserLauncher {

    private static final String TAG = "BrowserLauncher";
    private static final String WEB_VIEW_PACKAGE = "com.ralnoto.tracker.legacy.common.custom_tabs";
    private static final String IN_APP_WEB_VIEW = WEB_VIEW_PACKAGE + ".InAppWebViewActivity";
    private static final String KEY_URL = "inapp_webvew_key_url";

    /** Boolean extra that the "resources/me" deep link puts on the home intent. */
    public static final String EXTRA_KEY = "BROWSER_LAUNCHER_EXTRA_KEY";

    private BrowserLauncher() {
    }

    public static void open(@NonNull Context context, @Nullable String url) {
        openExternal(context, url);
    }

    public static void openUrl(@NonNull Context context, @Nullable String url) {
        openExternal(context, url);
    }

    public static void openLink(@NonNull Context context, @Nullable String url) {
        openExternal(context, url);
    }

    /**
     * With openInternal the link opens in the in-app web view where the app has one, otherwise in
     * the browser.
     */
    public static void openUrl(@NonNull Context context, @Nullable String url, boolean openInternal) {
        if (openInternal && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent().setClassName(context, IN_APP_WEB_VIEW).putExtra(KEY_URL, url);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                start(context, intent);
                return;
            }
        }
        openExternal(context, url);
    }

    /**
     * As {@link #openUrl(Context, String, boolean)}, but the screen is started through the given
     * launcher so that the caller gets its result.
     */
    public static void openUrl(@NonNull Context context, @Nullable String url, boolean openInternal,
                               @NonNull ActivityResultLauncher<Intent> launcher) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = null;
        if (openInternal) {
            intent = new Intent().setClassName(context, IN_APP_WEB_VIEW).putExtra(KEY_URL, url);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = null;
            }
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        try {
            launcher.launch(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity to open " + intent.getData(), e);
        }
    }

    public static void openExternal(@NonNull Context context, @Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(@NonNull Context context, @NonNull Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity to open " + intent.getData(), e);
        }
    }
}
