/*
 * Gson maps a JSON activity resource onto this class, filling in the id and links that BaseNetwork
 * requires.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

/**
 * This is not a data class, so two instances compare equal only by reference.
 */
class ActivityNetwork(
    @SerializedName("id")
    override val id: String,
    @SerializedName("values")
    val values: List<String>,
    @SerializedName("name")
    val name: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("phrase")
    val phrase: String,
    @SerializedName("valid")
    val valid: String,
    @SerializedName("links")
    override val links: List<LinkNetwork>
) : BaseNetwork()
