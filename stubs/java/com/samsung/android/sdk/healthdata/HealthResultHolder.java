// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in for the device's health service, another app on the phone: HealthDataStore.connectService
// connects, the permissions asked are granted, an insert is stored (in memory, the service's store for
// the process, each record named with a datauuid and its writer's package as pkg_name) and a read
// answers the stored records of the asked type, filter and time range (start_time).
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

/** The pending result of an SDK request. */
public interface HealthResultHolder<T extends HealthResultHolder.BaseResult> {

    T await();

    void cancel();

    void setResultListener(ResultListener<T> listener);

    interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }

    class BaseResult {
        public static final int STATUS_UNKNOWN = 0;
        public static final int STATUS_SUCCESSFUL = 1;
        public static final int STATUS_CANCELED = 2;
        public static final int STATUS_FAILED = 4;
        public static final int STATUS_INVALID_INPUT_DATA = 8;
        public static final int STATUS_OUT_OF_SPACE = 16;

        private final int mStatus;
        private final int mCount;

        public BaseResult(int status, int count) {
            mStatus = status;
            mCount = count;
        }

        public int getStatus() {
            return mStatus;
        }

        public int getCount() {
            return mCount;
        }
    }
}
