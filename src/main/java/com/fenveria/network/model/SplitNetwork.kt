/*
 * Gson maps a JSON split object: a unit label, a float value and its nested intervals.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class SplitNetwork(

    @SerializedName(value = "unit")
    val unit: String,

    @SerializedName(value = "value")
    val value: Float,

    @SerializedName(value = "intervals")
    val intervals: List<IntervalNetwork>
)
