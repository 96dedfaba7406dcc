/*
 * Gson-mapped slot holding only a nullable points share, null when absent.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

data class SlotModel(
        @SerializedName("pointsShare") var pointsShare: Int? = null
)
