package app.ixrotia;

import app.connection.DeviceConnection;

/**
 * Assigns the injected presenter to the fragment.
 */
public final class ServiceConnectFragmentAccessor {

    public static void setPresenter(ServiceConnectFragment frag, DeviceConnection presenter) {
        // Package access lets this assign the fragment's non-private presenter field from outside
        // its class.
        frag.presenter=presenter;
    }
}
