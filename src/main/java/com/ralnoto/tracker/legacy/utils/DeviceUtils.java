/*
 * Device and environment helpers built on Android system services and the application's settings.
 * They cover camera presence, boot-count tracking, a memory threshold, counting CJK characters,
 * network checks and starting services. The connectivity check runs a local network test, then an
 * HTTP request on an AsyncTask, and reports back on the main thread through one of two callbacks.
 * Service starts choose between a plain start and a foreground start from the app's foreground
 * state and the SDK level.
 */
package com.ralnoto.tracker.legacy.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.Foreground;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import app.resources.MainApplication;
import app.resources.ForegroundService;

public class DeviceUtils {

    /**
     * Yields 1 when at least one camera reports front facing, otherwise 0; with no cameras the
     * loop never runs and the result is 0.
     */
    public static int getFrontCameraId() {
        int count = Camera.getNumberOfCameras();
        int result = 0;
        int frontId = -1;
        for(int index = 0; index < count; index++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(index, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontId = 1;
            }
        }

        return frontId != -1 ? frontId : result;
    }

    /**
     * Yields 0 when at least one camera reports back facing, otherwise -1, including when the
     * device reports no cameras.
     */
    public static int getBackCameraId() {
        int count = Camera.getNumberOfCameras();
        int result = -1;
        for(int index = 0; index < count; index++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(index, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                result = 0;
            }
        }

        return result;
    }

    /**
     * Compares the system boot count with the last count held in the app settings; the current
     * count is passed to setLastBootCount on every successful read, so a later call compares
     * against it.
     */
    public static boolean hasRebooted(@NonNull Context context) {
        try {
            int currentBootCount = Settings.Global.getInt(
                    context.getContentResolver(), Settings.Global.BOOT_COUNT);

            int previousBootCount = MainApplication
                    .getInstance()
                    .getSettings()
                    .getLastBootCount(currentBootCount);

            MainApplication.getInstance()
                    .getSettings()
                    .setLastBootCount(currentBootCount);

            return currentBootCount > previousBootCount;
        } catch (Settings.SettingNotFoundException exception) {
            AppLog.logException(exception);
        }

        return false;
    }

    /**
     * Returns -1 when the global BOOT_COUNT setting cannot be found.
     */
    public static int getBootCount(@NonNull Context context) {
        try {
            return Settings.Global.getInt(
                    context.getContentResolver(), Settings.Global.BOOT_COUNT);
        } catch (Settings.SettingNotFoundException exception) {
            AppLog.logException(exception);
            return -1;
        }
    }

    public static Boolean hasEnoughMemory() {
        ActivityManager actManager = (ActivityManager)MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes, so this is true only when total device RAM is strictly above 1 GiB
        // (2^30 bytes).
        return 1073741824L < memoryInfo.totalMem;
    }

    /**
     * Kana, Hangul and CJK unified ideograph blocks; the double-brace initializer creates an
     * anonymous HashSet subclass filled once at class load.
     */
    private static Set<Character.UnicodeBlock> cjkBlocks = new HashSet<Character.UnicodeBlock>() {{
        add(Character.UnicodeBlock.HIRAGANA);
        add(Character.UnicodeBlock.KATAKANA);
        add(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO);
        add(Character.UnicodeBlock.HANGUL_JAMO);
        add(Character.UnicodeBlock.HANGUL_SYLLABLES);
        add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
    }};

    /**
     * Walks the string by code point and stops as soon as the count of characters in cjkBlocks
     * reaches threshold. For example, with threshold 2, "aあいb" counts あ then い and returns true.
     * An empty string always returns false, even with threshold 0, because the check only runs
     * after a code point is read.
     */
    public static boolean containsCjkText(String s, int threshold) {
        boolean found = false;
        int count = 0;
        OwnershipUtils.CodePointReader rune = new OwnershipUtils.CodePointReader(s);
        while (rune.hasNext()) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(rune.nextCodePoint());
            if (cjkBlocks.contains(block))
                count++;
            if (count >= threshold) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static void checkConnectivityAsync(@NonNull Activity activity,
                                              @Nullable Runnable onSuccess,
                                              @Nullable Runnable onFailure) {
        try {
            ConnectivityCheckTask task = new ConnectivityCheckTask();
            task.setActivity(activity);
            task.setCallbacks(onSuccess, onFailure);
            task.execute();
        } catch (Throwable throwable) {
            AppLog.logException(throwable);
            if(DeviceUtils.isNetworkAvailable()) {
                SafeValues.applyTo(onSuccess, Runnable::run);
            } else {
                SafeValues.applyTo(onFailure, Runnable::run);
            }
        }
    }

    /**
     * Holds the activity through a WeakReference so the pending task does not keep a finished
     * activity in memory.
     */
    private static class ConnectivityCheckTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<Activity> activityRef;
        private Runnable onSuccess;
        private Runnable onFailure;

        /**
         * Set only by setActivity; while false, onPostExecute runs the callbacks without checking
         * any activity.
         */
        private boolean checkActivity;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Skips the network request when no local network is connected or connecting.
                if(!DeviceUtils.isNetworkAvailable()) {
                    return false;
                }

                URL url = new URL("https://api.health-portal.example/2/");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                try {
                    urlc.setRequestProperty("User-Agent", "Test");
                    urlc.setRequestProperty("Connection", "close");
                    // Waits up to 30 seconds to connect but only 5 seconds for the response; the
                    // outcome rests only on whether the status code counts as success.
                    urlc.setConnectTimeout(30000);
                    urlc.setReadTimeout(5000);
                    urlc.connect();

                    return NetworkUtils.isSuccessCode(urlc.getResponseCode());
                } finally {
                    // Disconnects in finally, so the connection is released on both success and
                    // exception.
                    urlc.disconnect();
                }
            } catch (Exception exc) {
                // Any failure, such as a bad URL, a timeout or an I/O error, is logged and
                // reported as no connectivity.
                AppLog.logException(exc);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread; if the activity was collected, is finishing or is
            // destroyed, neither callback runs.
            if(checkActivity) {
                Activity activity = activityRef.get();

                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    AppLog.logInfo("Calling activity already finished, skipping callback invocation");
                    return;
                }
            }

            if(result){
                SafeValues.applyTo(onSuccess, Runnable::run);
            } else {
                SafeValues.applyTo(onFailure, Runnable::run);
            }
        }

        void setActivity(Activity activity) {
            activityRef = new WeakReference<>(activity);
            checkActivity = true;
        }

        void setCallbacks(Runnable onSuccess, Runnable onFailure) {
            this.onSuccess = onSuccess;
            this.onFailure = onFailure;
        }
    }

    public static String getSessionId() {
        try {
            // Any failure reading the settings is logged and yields an empty string instead of
            // propagating.
            return MainApplication.getInstance().getSettings().getSessionId();
        } catch (Throwable throwable) {
            AppLog.logException(throwable);
        }

        return "";
    }

    public static Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network_list[];
        if (connectivityManager != null) {
            network_list = connectivityManager.getAllNetworks();
            if(network_list != null) {
                // Returns true on the first network that is connected or connecting, as seen
                // through getAllNetworks.
                for (Network n : network_list) {
                    NetworkInfo info = connectivityManager.getNetworkInfo(n);
                    if (info != null && info.isConnectedOrConnecting()) {
                        return true;
                    }
                }
            }

            // Falls back to the active network when the list is null or none of its networks
            // matched.
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * Sets or clears the flag on each call, so calling this again after the setting changes brings
     * the window back in line.
     */
    public static void applyKeepScreenOn(@NonNull Activity activity) {
        if(MainApplication.getInstance().getSettings().isKeepScreenOn()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * From Android O the intent is marked with a flag extra and started as a foreground service,
     * and the method returns true; Android requires such a service to call startForeground soon
     * after it starts. Older versions use a plain start and return false.
     */
    private static boolean startServiceCompat(@NonNull Context context, @NonNull Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("SERVICE_REQUIRES_FOREGROUND_MODE_FLAG", true);

            context.startForegroundService(intent);
            return true;
        } else {
            context.startService(intent);
            return false;
        }
    }

    /**
     * Requires an explicit component whose class extends ForegroundService, otherwise it throws
     * IllegalArgumentException. A class that cannot be loaded is printed and rejected the same
     * way. Returns true only when the service was started in foreground mode.
     */
    public static boolean startOptionalForegroundService(@NonNull Context context, @NonNull Intent intent) {
        if(intent.getComponent() == null) {
            throw new IllegalArgumentException("Service component can't be null!");
        }

        Class<?> componentClass = null;
        try {
            componentClass = Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if(componentClass == null || !ForegroundService.class.isAssignableFrom(componentClass)) {
            throw new IllegalArgumentException("Service should extend BaseOptionalForegroundService!");
        } else if(Foreground.isForeground()) {
            // A plain start can still throw when Android treats the app as backgrounded (Android 8
            // and later reject background starts), so the exception falls back to the compat path.
            try {
                // If app is in foreground we don't need to mark service as foreground
                context.startService(intent);
                return false;
            } catch (Exception exc) {
                AppLog.logExceptionWithMessage("Sometimes Android 8.0 randomly thinks that it's in background", exc);
                return DeviceUtils.startServiceCompat(context, intent);
            }
        } else {
            return DeviceUtils.startServiceCompat(context, intent);
        }
    }

    /**
     * Builds an explicit intent for serviceClass with the given action, so the component check in
     * startOptionalForegroundService passes.
     */
    public static boolean startOptionalService(@NonNull Context context, @NonNull Class serviceClass, @NonNull String action) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);

        return startOptionalForegroundService(context, intent);
    }
}
