/*
 * Groups optional name parts, each defaulting to null when not given.
 */
package com.ralnoto.tracker.shared.network.models

data class NameModel(
    val displayName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val tenantName: String? = null
)
