/*
 * Holds the sub-category entries of one JSON object as read by Gson, with each fixed key tied to
 * its own SubCategoryModel property through a SerializedName annotation. A key missing from the
 * JSON leaves its property at the null default, and Gson skips keys not listed here, so callers
 * must null-check every entry before use.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson matches
 * fields by the annotated key, so the parameter order does not matter. The mind group has only
 * mind1, while body and lifestyle run to 6 and surprise to 4.
 */
data class SubCategoriesByKeyModel(
    @SerializedName("body4")
    var body4: SubCategoryModel? = null,
    @SerializedName("surprise3")
    var surprise3: SubCategoryModel? = null,
    @SerializedName("body1")
    var body1: SubCategoryModel? = null,
    @SerializedName("surprise1")
    var surprise1: SubCategoryModel? = null,
    @SerializedName("body2")
    var body2: SubCategoryModel? = null,
    @SerializedName("surprise2")
    var surprise2: SubCategoryModel? = null,
    @SerializedName("body5")
    var body5: SubCategoryModel? = null,
    @SerializedName("body3")
    var body3: SubCategoryModel? = null,
    @SerializedName("lifestyle3")
    var lifestyle3: SubCategoryModel? = null,
    @SerializedName("lifestyle1")
    var lifestyle1: SubCategoryModel? = null,
    @SerializedName("body6")
    var body6: SubCategoryModel? = null,
    @SerializedName("lifestyle5")
    var lifestyle5: SubCategoryModel? = null,
    @SerializedName("mind1")
    var mind1: SubCategoryModel? = null,
    @SerializedName("lifestyle4")
    var lifestyle4: SubCategoryModel? = null,
    @SerializedName("surprise4")
    var surprise4: SubCategoryModel? = null,
    @SerializedName("lifestyle2")
    var lifestyle2: SubCategoryModel? = null,
    @SerializedName("lifestyle6")
    var lifestyle6: SubCategoryModel? = null
)
