/*
 * Pairs a count with a kind string, either of which may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class LeaderModel(
    val count: Int?,
    val kind: String?,
)
