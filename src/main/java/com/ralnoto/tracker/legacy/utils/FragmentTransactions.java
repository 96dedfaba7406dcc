package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentTransactions {
    /**
     * Tries a normal commit first and falls back to commitAllowingStateLoss when the state is
     * already saved. Returns -1 if both throw.
     */
    public static int commitSafely(@NonNull FragmentTransaction transaction) {
        try {
            return transaction.commit();
        } catch (IllegalStateException stateException) {
            AppLog.logException(stateException);
        }

        try {
            return transaction.commitAllowingStateLoss();
        } catch (IllegalStateException stateLossException) {
            AppLog.logException(stateLossException);
        }

        return -1;
    }
}
