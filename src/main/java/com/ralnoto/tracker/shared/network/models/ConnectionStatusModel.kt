package com.ralnoto.tracker.shared.network.models

// Connection states with their string values
enum class ConnectionStatusModel(val statusString: String) {
    /**
     * Each statusString holds the wire value, which differs from the constant name by case.
     */
    CREATED("created"),
    INITIATED("initiated"),
    CONNECTED("connected"),
    REVOKED("revoked"),
    UNKNOWN("unknown")
}
