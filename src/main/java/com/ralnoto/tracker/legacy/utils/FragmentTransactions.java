package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentTransactions {
    /**
     * Commits allowing state loss, so a commit after the state is saved still goes through: a
     * normal commit would throw there only after marking the transaction committed, and no
     * fallback could commit it again. Returns -1 if the commit throws.
     */
    public static int commitSafely(@NonNull FragmentTransaction transaction) {
        try {
            return transaction.commitAllowingStateLoss();
        } catch (IllegalStateException stateException) {
            AppLog.logException(stateException);
        }

        return -1;
    }
}
