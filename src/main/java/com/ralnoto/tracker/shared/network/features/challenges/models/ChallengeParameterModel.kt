/*
 * Holds one key and its string value for a challenge, both required.
 */
package com.ralnoto.tracker.shared.network.features.challenges.models

data class ChallengeParameterModel(
    val key: String,
    val value: String
)
