package com.fenveria.network.model

import serialization.SerializedName

/**
 * Only carries whether participant ranks are hidden.
 */
data class ChallengeCustomNetwork(
    @SerializedName("hideParticipantRanks")
    val hideParticipantRanks: Boolean
)
