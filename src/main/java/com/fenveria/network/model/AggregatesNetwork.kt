/*
 * Gson-mapped value naming one field together with a participant operator and a team operator; it
 * has no id or links.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class AggregatesNetwork(
    @SerializedName("participantOperator")
    val participantOperator: String,
    @SerializedName("field")
    val field: String,
    @SerializedName("teamOperator")
    val teamOperator: String
)
