/*
 * Describes a score change; every field defaults to null, so any of them may be absent.
 */
package com.ralnoto.tracker.shared.network.features.healthscore.models

data class HealthScoreDelta(
    val score: Int? = null,
    val scoreTo: Int? = null,
    val scoreFrom: Int? = null,
)
