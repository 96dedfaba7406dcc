// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in for the device's health service, another app on the phone: HealthDataStore.connectService
// connects, the permissions asked are granted, an insert is stored (in memory, the service's store for
// the process, each record named with a datauuid and its writer's package as pkg_name) and a read
// answers the stored records of the asked type, filter and time range (start_time).
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The connection to the Samsung Health service. */
public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    /** The service's binder interface (internal to the SDK). */
    public interface IHealth {
        IDeviceManager getIDeviceManager() throws RemoteException;
    }

    /** The service's records by data type, and the permissions the user granted, while the process lives. */
    static final Map<String, List<HealthData>> RECORDS = new HashMap<>();
    static final Set<HealthPermissionManager.PermissionKey> GRANTED = new HashSet<>();
    /** This phone, the device the service names for what the phone measures. */
    private static final HealthDevice LOCAL_DEVICE = new HealthDevice(UUID.randomUUID().toString());

    final Context mContext;
    private final ConnectionListener mListener;

    public HealthDataStore(Context context, ConnectionListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Asynchronous: the listener is told on this thread's looper (or the main one) that the service is connected. */
    public void connectService() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(mListener::onConnected);
    }

    public void disconnectService() {
    }

    public static IHealth getInterface(HealthDataStore store) {
        return () -> () -> LOCAL_DEVICE;
    }
}
