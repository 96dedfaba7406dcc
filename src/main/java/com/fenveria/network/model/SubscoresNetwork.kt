/*
 * Holds eight integer subscores parsed by Gson from a JSON object, each field bound to the key
 * named in its annotation.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, two instances with equal subscores compare equal and can be copied with
 * changes.
 */
data class SubscoresNetwork(
  @SerializedName("nutrition") val nutrition: Int,
  @SerializedName("sleep") val sleep: Int,
  @SerializedName("wellness") val wellness: Int,
  @SerializedName("stress") val stress: Int,
  @SerializedName("obesity") val obesity: Int,
  @SerializedName("movement") val movement: Int,
  @SerializedName("depression") val depression: Int,
  @SerializedName("smoking") val smoking: Int
)
