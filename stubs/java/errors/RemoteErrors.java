// Stand-in for the Samsung Health Data SDK's helper that turns a RemoteException into the message
// of the IllegalStateException it throws (used by the SDK copy com.samsung.android.sdk.healthdata.f_2;
// the SDK is not served).
package errors;

import android.os.RemoteException;

public final class RemoteErrors {

    private RemoteErrors() {
    }

    public static String describe(RemoteException e) {
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
