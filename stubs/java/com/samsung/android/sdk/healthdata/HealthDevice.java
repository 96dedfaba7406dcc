// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in: the Samsung Health service is never there, so HealthDataStore.connectService reports
// PLATFORM_NOT_INSTALLED to the ConnectionListener, reads return no data and inserts fail.
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

/** A device that measured data; the SDK hands them out, the app only reads the uuid. */
public class HealthDevice {
    private final String mUuid;

    HealthDevice(String uuid) {
        mUuid = uuid;
    }

    public String getUuid() {
        return mUuid;
    }
}
