package com.fenveria.model

import com.google.gson.annotations.SerializedName

/**
 * Each property is bound to the key named in its SerializedName annotation, so renaming a property keeps the
 * same key.
 */
data class Configuration(
    @SerializedName("sharingCategories") val sharingCategories: List<String>,
    @SerializedName("languages") val languages: List<String>,
    @SerializedName("messageCategories") val messageCategories: List<String>
)
