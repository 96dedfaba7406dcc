package com.fenveria.network.model

import serialization.SerializedName

/**
 * Box given by two corner locations, min and max.
 */
data class BoundsNetwork(
    @SerializedName("min")
    val min: LocationNetwork,

    @SerializedName("max")
    val max: LocationNetwork
)
