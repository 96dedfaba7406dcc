package com.fenveria.network.model

import json.SerializedName

/**
 * Holds the sharing categories, languages and message categories as plain string lists.
 */
data class ConfigurationNetwork(
    @SerializedName("sharingCategories")
    val sharingCategories: List<String>,
    @SerializedName("languages")
    val languages: List<String>,
    @SerializedName("messageCategories")
    val messageCategories: List<String>
)
