/*
 * Pairs a store code with expiring point amounts keyed by string.
 */
package com.fenveria.points.data.models

data class PointsStatusModel(val storeCode: String = "", val pointsExpiringBreakdown: Map<String,Double> = emptyMap())
