/*
 * Pairs a service record with its connection record, both fixed at construction. The pair counts
 * as connected only when a connection is present and reports itself connected.
 */
package com.ralnoto.tracker.legacy.model;

import com.ralnoto.tracker.legacy.model.beans.ConnectionDatum;
import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;

public class ServiceConnectionHolder {
    private ServiceDatum mService;
    private ConnectionDatum mConnection;

    public ServiceConnectionHolder(ServiceDatum service, ConnectionDatum connection) {
        this.mService = service;
        this.mConnection = connection;
    }

    public ConnectionDatum getConnection() {
        return mConnection;
    }

    /**
     * A null connection yields false rather than failing.
     */
    public boolean isConnected() {
        return mConnection != null && mConnection.isConnected();
    }

    public ServiceDatum getService() {
        return mService;
    }
}
