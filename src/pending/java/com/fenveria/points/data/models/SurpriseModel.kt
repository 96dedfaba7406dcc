package com.fenveria.points.data.models

import p8.c_2

/**
 * All fields default to null, so any subset may be given.
 */
data class SurpriseModel(
    @c_2("pointsShare")
    var pointsShare: Int? = null,
    @c_2("pointsSharePct")
    var pointsSharePct: Int? = null,
    @c_2("key")
    var key: String? = null,
)
