// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in for the device's health service, another app on the phone: HealthDataStore.connectService
// connects, the permissions asked are granted, an insert is stored (in memory, the service's store for
// the process, each record named with a datauuid and its writer's package as pkg_name) and a read
// answers the stored records of the asked type, filter and time range (start_time).
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

/** Why HealthDataStore could not connect. */
public class HealthConnectionErrorResult {
    public static final int UNKNOWN = 0;
    public static final int CONNECTION_FAILURE = 1;
    public static final int PLATFORM_NOT_INSTALLED = 2;
    public static final int OLD_VERSION_SDK = 3;
    public static final int OLD_VERSION_PLATFORM = 4;
    public static final int TIMEOUT = 5;
    public static final int PLATFORM_DISABLED = 6;
    public static final int USER_PASSWORD_NEEDED = 7;
    public static final int PLATFORM_SIGNATURE_FAILURE = 8;
    public static final int USER_AGREEMENT_NEEDED = 9;

    private final int mErrorCode;
    private final boolean mHasResolution;

    public HealthConnectionErrorResult(int errorCode, boolean hasResolution) {
        mErrorCode = errorCode;
        mHasResolution = hasResolution;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /** Whether resolve() could fix it (install, update, enable the service); never, here. */
    public boolean hasResolution() {
        return mHasResolution;
    }

    public void resolve(Activity activity) {
    }
}
