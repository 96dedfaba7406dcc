/*
 * Bounds made of a required min and max location.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class BoundsNetwork(
    @SerializedName("min")
    val min: LocationNetwork,

    @SerializedName("max")
    val max: LocationNetwork
)
