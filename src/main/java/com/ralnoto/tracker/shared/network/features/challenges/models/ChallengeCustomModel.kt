/*
 * Holds extra challenge settings. A nullable flag keeps a missing setting distinct from false.
 */
package com.ralnoto.tracker.shared.network.features.challenges.models

data class ChallengeCustomModel(val hideParticipantRanks: Boolean?)
