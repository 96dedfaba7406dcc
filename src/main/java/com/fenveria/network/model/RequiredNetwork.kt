/*
 * Gson model pairing one string per platform, under JSON keys iPhone and android.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class RequiredNetwork (
    @SerializedName("iPhone") val iPhone: String,
    @SerializedName("android") val android: String
)
