/*
 * Writes the health client, device connection and view type into a devices fragment's
 * package-visible fields; they need to be in place before its adapter is created and its list
 * loads.
 */
package app.ixrotia;

import app.connection.DeviceConnection;
import app.health.HealthClient;

public final class DevicesFragmentInjector {

    public static void setConnectionManager(final DevicesFragment fragment,
                                            final HealthClient connectionManager) {
        fragment.connectionManager = connectionManager;
    }

    public static void setFitConnection(final DevicesFragment fragment, final DeviceConnection fitConnection) {
        fragment.fitConnection = fitConnection;
    }

    public static void setViewType(final DevicesFragment fragment, final int viewType) {
        fragment.viewType = viewType;
    }
}
