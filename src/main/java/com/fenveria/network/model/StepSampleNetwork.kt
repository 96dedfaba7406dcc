/*
 * Gson maps one step sample from JSON into this SampleNetwork subtype, which adds an integer steps
 * count.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Unlike in SleepSampleNetwork, source defaults to null here and endTime is non-null.
 */
data class StepSampleNetwork(

        @SerializedName(value = "operation")
        override val operation: String,
        @SerializedName(value = "type")
        override val type: String,
        @SerializedName(value = "originId")
        override val originId: String,
        @SerializedName(value = "source")
        override val source: String? = null,
        @SerializedName(value = "time")
        override val time: Date,
        @SerializedName(value = "endTime")
        override val endTime: Date,
        @SerializedName(value = "steps")
        val steps: Int

) : SampleNetwork()
