// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in: the Samsung Health service is never there, so HealthDataStore.connectService reports
// PLATFORM_NOT_INSTALLED to the ConnectionListener, reads return no data and inserts fail.
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import android.os.RemoteException;

/** The devices known to the service; needs a connected store (never, here: getLocalDevice throws). */
public class HealthDeviceManager {
    private final HealthDataStore mStore;

    public HealthDeviceManager(HealthDataStore store) {
        mStore = store;
    }

    public HealthDevice getLocalDevice() {
        try {
            IDeviceManager deviceManager = HealthDataStore.getInterface(mStore).getIDeviceManager();
            if (deviceManager == null) {
                throw new IllegalStateException("Illegal store connection state");
            }
            return deviceManager.getLocalDevice();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
