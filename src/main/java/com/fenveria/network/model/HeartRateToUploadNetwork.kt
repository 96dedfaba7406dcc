/*
 * Holds a resting heart rate to send, with its time, origin and a non-null source, under annotated
 * JSON keys.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * originId alone is a var, so it can be reassigned after construction.
 */
data class HeartRateToUploadNetwork(
    @SerializedName("time") override val time: Date,
    @SerializedName("resting") val resting: Int,
    @SerializedName("originId") override var originId: String,
    @SerializedName("source") override val source: String
) : BaseUploadResource()
