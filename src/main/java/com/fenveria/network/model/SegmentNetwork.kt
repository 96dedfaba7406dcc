/*
 * Gson model of one segment's time span, from time to endTime.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class SegmentNetwork(
    @SerializedName("time") val time: Date,
    @SerializedName("endTime") val endTime: Date
)
