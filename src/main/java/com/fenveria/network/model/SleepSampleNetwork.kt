/*
 * Gson maps one sleep sample from JSON into this SampleNetwork subtype, which adds a state string
 * to the inherited operation, type, origin, source and time fields.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class SleepSampleNetwork(

        @SerializedName(value = "operation")
        override val operation: String,
        @SerializedName(value = "type")
        override val type: String,
        @SerializedName(value = "originId")
        override val originId: String,
        @SerializedName(value = "source")
        override val source: String,
        @SerializedName(value = "time")
        override val time: Date,
        @SerializedName(value = "endTime")
        override val endTime: Date?,
        @SerializedName(value = "state")
        val state: String

) : SampleNetwork() {

    /**
     * getState returns each constant's label, so BED gives "bed", for matching against the state
     * string.
     */
    enum class State(private val state: String) {

        BED("bed"),
        ASLEEP("asleep");

        fun getState(): String = state
    }

}
