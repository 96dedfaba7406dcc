/*
 * Maps connection status strings to constants through a static lookup table, which is filled once
 * from values() when the enum loads.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.HashMap;
import java.util.Map;

public enum ConnectionStatus {
    CREATED("created"),
    INITIATED("initiated"),
    CONNECTED("connected"),
    REVOKED("revoked"),
    UNKNOWN("unknown");

    private static final Map<String, ConnectionStatus> STRING_TO_ENUM = new HashMap<>();

    static {
        for (ConnectionStatus status: values()) {
            STRING_TO_ENUM.put(status.mStatus, status);
        }
    }

    private String mStatus;

    ConnectionStatus(String status) {
        mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * The lookup is exact and case-sensitive. A null or unlisted string, such as Connected, falls
     * back to UNKNOWN rather than returning null.
     */
    public static ConnectionStatus fromString(String status) {
        ConnectionStatus result = STRING_TO_ENUM.get(status);
        if (result == null) {
            result = UNKNOWN;
        }

        return result;
    }
}
