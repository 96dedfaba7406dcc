/*
 * Gson-mapped surprise key with its points share as a value and a percentage, null when absent.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

data class SurpriseModel(
    @SerializedName("pointsShare")
    var pointsShare: Int? = null,
    @SerializedName("pointsSharePct")
    var pointsSharePct: Int? = null,
    @SerializedName("key")
    var key: String? = null,
)
