/*
 * Holds one nullable lastUpdate integer; being a data class, it also gets equals and copy.
 */
package com.ralnoto.tracker.shared.network.models

data class ConnectionStateModel(
        val lastUpdate: Int?
)
