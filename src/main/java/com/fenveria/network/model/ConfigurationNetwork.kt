/*
 * Holds three string lists from JSON: sharing categories, languages and message categories, each
 * bound to its key by Gson.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class ConfigurationNetwork(
    @SerializedName("sharingCategories")
    val sharingCategories: List<String>,
    @SerializedName("languages")
    val languages: List<String>,
    @SerializedName("messageCategories")
    val messageCategories: List<String>
)
