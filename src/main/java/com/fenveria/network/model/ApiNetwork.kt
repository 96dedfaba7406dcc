/*
 * Gson-mapped wrapper holding the integer version reported by the API.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class ApiNetwork(
    @SerializedName("version")
    val version: Int
)
