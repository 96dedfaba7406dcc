// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in for the device's health service, another app on the phone: HealthDataStore.connectService
// connects, the permissions asked are granted, an insert is stored (in memory, the service's store for
// the process, each record named with a datauuid and its writer's package as pkg_name) and a read
// answers the stored records of the asked type, filter and time range (start_time).
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Looper;

/** Not an SDK class: a HealthResultHolder whose result is already known. */
final class ImmediateResultHolder<T extends HealthResultHolder.BaseResult> implements HealthResultHolder<T> {
    private final T mResult;

    ImmediateResultHolder(T result) {
        mResult = result;
    }

    @Override
    public T await() {
        return mResult;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void setResultListener(ResultListener<T> listener) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> listener.onResult(mResult));
    }
}
