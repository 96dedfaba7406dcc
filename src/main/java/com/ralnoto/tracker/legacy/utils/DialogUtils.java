package com.ralnoto.tracker.legacy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import app.resources.StringIds;
import app.resources.ThemeIds;

/**
 * Written from its caller (LiveMapFragment: when the activity catalog is still empty, the user is
 * told the data is not ready and OK starts the catalog sync). The error and offline helpers that
 * were called through this name are ApiErrors' (showErrorUnlessOffline, showOfflineRetry,
 * isIoException); their callers now name ApiErrors.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows the data-not-ready notice; OK runs onConfirm, Cancel calls onCancel (may be null).
     * Nothing is shown when the activity is gone or finishing.
     */
    public static void show(@Nullable Activity activity, @Nullable Runnable onConfirm,
                            @Nullable DialogInterface.OnClickListener onCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity, ThemeIds.alert_dialog_theme)
                .setTitle(StringIds.notice_title)
                .setMessage(StringIds.challenge_data_not_ready)
                .setPositiveButton(StringIds.button_ok, (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(StringIds.button_cancel, onCancel)
                .show();
    }
}
