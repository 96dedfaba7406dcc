/*
 * Gson maps a platform's name and version, both required non-null strings.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class PlatformNetwork(
    @SerializedName("version")
    val version: String,
    @SerializedName("name")
    val name: String
)
