/*
 * Shows long or custom-duration toasts, optionally centered; showToastOnMainThread lets any thread
 * post a toast through the main looper using the application context.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import app.resources.MainApplication;

public final class ToastUtils {

    private static void showToastInternal(Context context, int textId) {
        ToastUtils.showToast(context, textId);
    }

    public static void showToastOnMainThread(final int textId) {
        final Context context = MainApplication.getInstance();
        // Posting to the main looper lets this be called off the UI thread, and the call returns
        // before the toast is shown.
        new Handler(context.getMainLooper()).post(() -> showToastInternal(context, textId));
    }
    
    public static Toast makeToast(Context context, String text) {
        // The toast is already showing when it is returned.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    public static void showToast(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_LONG).show();
    }

    public static void showToastWithDuration(Context context, int textId, int duration) {
        Toast.makeText(context, textId, duration).show();
    }

    public static void showCenteredToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
