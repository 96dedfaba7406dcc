/*
 * Holds a deletion record that Gson fills from the JSON keys named in each SerializedName,
 * supplying the properties SampleNetwork declares as overridable.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * source and time may be null; endTime may be null and defaults to null when built from Kotlin.
 */
data class DeleteSampleNetwork(
    @SerializedName("operation") override val operation: String,
    @SerializedName("type") override val type: String,
    @SerializedName("originId") override val originId: String,
    @SerializedName("source") override val source: String?,
    @SerializedName("time") override val time: Date?,
    @SerializedName("endTime") override val endTime:Date? = null
) : SampleNetwork()
