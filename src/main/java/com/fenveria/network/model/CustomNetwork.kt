/*
 * Wraps a single RequiredNetwork object read from the JSON key required.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class CustomNetwork(
    @SerializedName("required")
    val required: RequiredNetwork
)
