/*
 * Holds a field with participant and team operators and thresholds. Only field and
 * participantOperator must be given, and the rest default to null.
 */
package com.ralnoto.tracker.shared.network.features.challenges.models

data class ChallengeAggregateModel(
    val field: String,
    val participantOperator: String,
    val participantThreshold: Double? = null,
    val teamOperator: String? = null,
    val teamThreshold: Double? = null,
    val optimization: ChallengeOptimizationModel? = null,
)
