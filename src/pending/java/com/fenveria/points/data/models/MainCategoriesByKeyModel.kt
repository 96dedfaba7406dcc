package com.fenveria.points.data.models

import p8.c_2

/**
 * Each category is keyed by its JSON name; any missing key leaves that field null.
 */
data class MainCategoriesByKeyModel(
    @c_2("body")
    var body: SurpriseModel? = null,
    @c_2("mind")
    var mind: SurpriseModel? = null,
    @c_2("lifestyle")
    var lifestyle: SurpriseModel? = null,
    @c_2("surprise")
    var surprise: SurpriseModel? = null
)
