/*
 * Gson-mapped period holding a nullable points share and a nullable list of slots.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

data class PeriodModel(
        @SerializedName("pointsShare") var pointsShare: Int? = null,
        @SerializedName("slots") var slots: List<SlotModel>? = null
)
