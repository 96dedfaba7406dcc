/*
 * Maps one received sample from JSON via Gson, binding each property to its JSON key through
 * SerializedName.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only time, endTime and segment are non-null; every measurement from distance to elevation is
 * nullable, so a sample may carry any subset of them.
 */
data class ReceivedSampleNetwork(
    @SerializedName("time") val time: Date,
    @SerializedName("endTime") val endTime: Date,
    @SerializedName("segment") val segment: Int,
    @SerializedName("distance") val distance: Float?,
    @SerializedName("speed") val speed: Float?,
    @SerializedName("ascent") val ascent: Float?,
    @SerializedName("heartRate") val heartRate: Int?,
    @SerializedName("energy") val energy: Float?,
    @SerializedName("power") val power: Float?,
    @SerializedName("normenergy") val normenergy: Float?,
    @SerializedName("normpower") val normpower: Float?,
    @SerializedName("lat") val lat: Float?,
    @SerializedName("lng") val lng: Float?,
    @SerializedName("elevation") val elevation: Float?
)
