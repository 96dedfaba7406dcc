/*
 * Describes one location sample that Gson maps to and from JSON, with each key named the same as
 * its Kotlin property and the fields shared by all samples overridden from SampleNetwork.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude are required Floats; elevation and horizontal accuracy may be null but
 * have no default, so callers must pass them, while endTime and verticalAccuracy default to null.
 */
data class LocationSampleNetwork(
    @SerializedName("operation") override val operation: String,
    @SerializedName("type") override val type: String,
    @SerializedName("originId") override val originId: String,
    @SerializedName("source") override val source: String,
    @SerializedName("time") override val time: Date,
    @SerializedName("endTime") override val endTime: Date? = null,
    @SerializedName("lat") val lat: Float,
    @SerializedName("lng") val lng: Float,
    @SerializedName("elevation") val elevation: Float?,
    @SerializedName("horizontalAccuracy") val horizontalAccuracy: Float?,
    @SerializedName("verticalAccuracy") val verticalAccuracy: Float? = null
) : SampleNetwork()
