package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads icon and both temperatures by these keys; apparentTemperature is a separate value
 * from temperature.
 */
data class WeatherNetwork(
  // weather icon
  @SerializedName("icon") val icon: String,
  // weather temperature
  @SerializedName("temperature") val temperature: Float,
  // weather apparent temperature
  @SerializedName("apparentTemperature") val apparentTemperature: Float
)
