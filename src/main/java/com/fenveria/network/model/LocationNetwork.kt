/*
 * Gives a point's coordinates as Floats plus an optional city, country, continent and postal code;
 * only the coordinates are non-null.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class LocationNetwork(
    @SerializedName("lat") val lat: Float,
    @SerializedName("lng") val lng: Float,
    @SerializedName("city") val city: String?,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("continentCode") val continentCode: String?,
    @SerializedName("postalCode") val postalCode: String?
)
