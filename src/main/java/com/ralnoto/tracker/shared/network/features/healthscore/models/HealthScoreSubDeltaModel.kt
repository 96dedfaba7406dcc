/*
 * Holds optional integer changes for each health area. Gson reads the JSON keys movement,
 * feelings, body and peldenia into activity, mentalWellbeing, physicalHealth and selfControl, and
 * reads every other property under its own name.
 */
package com.ralnoto.tracker.shared.network.features.healthscore.models

import com.google.gson.annotations.SerializedName

data class HealthScoreSubDeltaModel(
    @SerializedName(MOVEMENT) val activity: Int? = null,
    val depression: Int? = null,
    @SerializedName(FEELINGS) val mentalWellbeing: Int? = null,
    val mindfulness: Int? = null,
    val nutrition: Int? = null,
    val obesity: Int? = null,
    @SerializedName(BODY) val physicalHealth: Int? = null,
    @SerializedName(PELDENIA) val selfControl: Int? = null,
    val sleep: Int? = null,
    val smoking: Int? = null,
    val stress: Int? = null,
    val wellness: Int? = null,
) {

    /**
     * These values must be compile-time constants so they can serve as annotation arguments.
     * MINDFULNESS, SLEEP and NUTRITION equal property names and are not used in an annotation.
     */
    companion object {
        const val MOVEMENT = "movement"
        const val FEELINGS = "feelings"
        const val MINDFULNESS = "mindfulness"
        const val SLEEP = "sleep"
        const val NUTRITION = "nutrition"
        const val PELDENIA = "peldenia"
        const val BODY = "body"
    }
}
