/*
 * Holds a single API version number, which may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class ApiModel(
    val version: Int?
)
