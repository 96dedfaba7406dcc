/*
 * Pairs a field name with its list of string values from JSON.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class ConditionsNetwork(
    @SerializedName("values")
    val values: List<String>,
    @SerializedName("field")
    val field: String
)
