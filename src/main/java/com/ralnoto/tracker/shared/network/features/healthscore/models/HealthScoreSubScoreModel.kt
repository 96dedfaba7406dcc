/*
 * Carries optional Float sub-scores; each defaults to null, keeping a missing score distinct from
 * zero.
 */
package com.ralnoto.tracker.shared.network.features.healthscore.models

data class HealthScoreSubScoreModel(
    val movement: Float? = null,
    val nutrition: Float? = null,
    val obesity: Float? = null,
    val sleep: Float? = null,
    val peldenia: Float? = null,
    val stress: Float? = null,
    val mindfulness: Float? = null
)
