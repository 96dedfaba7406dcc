package com.fenveria.points.data.models

import p8.c_2

/**
 * The share stays null, not zero, when the JSON omits pointsShare.
 */
data class SlotModel(
        @c_2("pointsShare") var pointsShare: Int? = null
)
