/*
 * Summary statistics for one score; percentiles default to an empty list rather than null.
 */
package com.ralnoto.tracker.shared.network.models

data class AggregateScoreModel(
    val mean: Double? = null,
    val count: Int? = null,
    val percentiles: List<Int> = ArrayList(),
    val std: Double? = null
)
