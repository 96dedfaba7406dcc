/*
 * Carries three integer scores, feelings, lifestyle and body, each read from its JSON key.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class ComponentNetwork(
    @SerializedName("feelings")
    val feelings: Int,
    @SerializedName("lifestyle")
    val lifestyle: Int,
    @SerializedName("body")
    val body: Int
)
