/*
 * Pairs a field name with a list of string values.
 */
package com.ralnoto.tracker.shared.network.features.challenges.models

data class ChallengeConditionModel(
    val field: String,
    val values: List<String>
)
