/*
 * Holds the parts of a score; each part defaults to null when it is not provided.
 */
package com.ralnoto.tracker.shared.network.features.healthscore.models

data class HealthScoreComponentsModel(
    val body: Float? = null,
    val feelings: Float? = null,
    val lifestyle: Float? = null,
)
