/*
 * Holds one link: its relation name in rel and its target in href.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class LinkNetwork(
    @SerializedName("rel") val rel: String,
    @SerializedName("href") val href: String
)
