/*
 * Maps the JSON keys body, mind, lifestyle and surprise to SurpriseModel values with Gson; each
 * field stays null when its key is absent.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

data class MainCategoriesByKeyModel(
    @SerializedName("body")
    var body: SurpriseModel? = null,
    @SerializedName("mind")
    var mind: SurpriseModel? = null,
    @SerializedName("lifestyle")
    var lifestyle: SurpriseModel? = null,
    @SerializedName("surprise")
    var surprise: SurpriseModel? = null
)
