/*
 * Gson model of one format entry: integer width and height, plus contentType, type and href
 * strings.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class FormatNetwork(
    @SerializedName("width") val width:Int,
    @SerializedName("contentType") val contentType:String,
    @SerializedName("type") val type:String,
    @SerializedName("href") val href:String,
    @SerializedName("height") val height: Int
)
