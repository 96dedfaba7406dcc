// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in: the Samsung Health service is never there, so HealthDataStore.connectService reports
// PLATFORM_NOT_INSTALLED to the ConnectionListener, reads return no data and inserts fail.
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import android.os.RemoteException;

/** The service's device-manager binder interface (internal to the SDK). */
public interface IDeviceManager {
    HealthDevice getLocalDevice() throws RemoteException;
}
