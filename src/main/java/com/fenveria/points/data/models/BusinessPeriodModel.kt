/*
 * Holds a business period whose properties Gson maps to JSON keys of the same names.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

/**
 * The two month strings must be passed in; the Int fields default to null.
 */
data class BusinessPeriodModel (
    @SerializedName("noQuarters")
    var noQuarters: Int? = null,
    @SerializedName("startFromMonth")
    var startFromMonth: String,
    @SerializedName("endToMonth")

    var endToMonth: String,
    @SerializedName("startYear")
    var startYear: Int? = null,
    @SerializedName("startMonth")
    var startMonth: Int? = null

)
