/*
 * Custom challenge setting that holds one required hide-ranks flag.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class ChallengeCustomNetwork(
    @SerializedName("hideParticipantRanks")
    val hideParticipantRanks: Boolean
)
