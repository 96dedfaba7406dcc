/*
 * Carries one heart-rate sample under annotated JSON keys, with an optional reading and an
 * optional end time.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * The null default for source takes effect only when Kotlin code calls this constructor.
 */
data class HeartRateSampleNetwork(
    @SerializedName("operation") override val operation: String,
    @SerializedName("type") override val type:String,
    @SerializedName("originId") override val originId: String,
    @SerializedName("source") override val source: String? = null,
    @SerializedName("time") override val time: Date,
    @SerializedName("endTime") override val endTime: Date?,
    @SerializedName("heartRate") val heartRate: Int?
) : SampleNetwork()
