/*
 * Holds optional string lists for sleep and movement; either may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class SummariesSourceModel(
    val sleep: List<String>? = null,
    val movement: List<String>? = null
)
