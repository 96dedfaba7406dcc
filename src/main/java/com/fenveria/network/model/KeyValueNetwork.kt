/*
 * Holds one string key and its string value as a JSON pair.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class KeyValueNetwork(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String
)
