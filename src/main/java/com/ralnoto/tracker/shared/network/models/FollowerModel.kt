/*
 * Pairs a nullable count with a nullable kind string; either may be absent.
 */
package com.ralnoto.tracker.shared.network.models

data class FollowerModel (
        val count: Int?,
        val kind: String?
)
