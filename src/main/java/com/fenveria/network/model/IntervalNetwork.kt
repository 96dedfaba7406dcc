/*
 * Pairs a duration with a latitude and longitude point, each bound to a JSON key.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class IntervalNetwork(
    @SerializedName("duration") val duration: Long,
    @SerializedName("lat") val lat: Float,
    @SerializedName("lng") val lng: Float
)
