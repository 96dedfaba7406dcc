/*
 * Assigns the health client to a connect fragment's package-visible field, letting code outside
 * the class fill the field the fragment reads for its button actions.
 */
package app.ixrotia;

import app.health.HealthClient;

public final class ConnectFragmentInjector {

    public static void setConnectionManager(final HuaweiConnectFragment fragment,
                                            final HealthClient connectionManager) {
        fragment.connectionManager = connectionManager;
    }
}
