/*
 * POST body for getUserHealthScoreDelta that carries the number of days as deltaDays.
 */
package com.ralnoto.tracker.shared.network.features.healthscore.models

data class HealthScoreDeltaBody(
    val deltaDays: Int
)
