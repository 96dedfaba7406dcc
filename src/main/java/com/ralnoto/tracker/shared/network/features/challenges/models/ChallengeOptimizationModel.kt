/*
 * Holds an optional goal, function and constraint for a challenge; every field may be null.
 */
package com.ralnoto.tracker.shared.network.features.challenges.models

data class ChallengeOptimizationModel(
    val goal: String?,
    val constraintOperator: String?,
    val function: String?,
    val constraintValue: Float?,
    val constraintFunction: String?
)
