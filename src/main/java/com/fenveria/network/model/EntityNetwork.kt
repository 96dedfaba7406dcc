/*
 * Gson model of a referenced entity, holding its kind, its id and its links.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class EntityNetwork(
    @SerializedName("links") val links: List<LinkNetwork>,
    @SerializedName("kind") val kind: String,
    @SerializedName("id") val id: String
)
