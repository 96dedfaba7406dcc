/*
 * Holds the JSON body for creating a user account, sending "all" as scope and "manual" as relation
 * unless the caller overrides them.
 */
package com.fenveria.network.model.request

import com.google.gson.annotations.SerializedName

data class CreationUserData(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("scope")
    val scope: String = "all",
    @SerializedName("relation")
    val relation: String = "manual"
)
