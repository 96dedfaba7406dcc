/*
 * Gson maps display, last and first names by their SerializedName keys; none has a default.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class NameNetwork(
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("firstName")
    val firstName: String
)
