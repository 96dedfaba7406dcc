package com.fenveria.points.data.models

import p8.c_2

/**
 * Both fields default to null when absent from JSON, so callers must handle missing share or
 * slots.
 */
data class PeriodModel(
        @c_2("pointsShare") var pointsShare: Int? = null,
        @c_2("slots") var slots: List<SlotModel>? = null
)
