/*
 * Pairs one bpm reading with a time string, and both default to null.
 */
package com.ralnoto.tracker.shared.network.models

data class TimeseriesModel(
    val bpm: Int? = null,
    val time: String? = null,
)
