package com.fenveria.points.data.models

import p8.c_2

/**
 * Every field is nullable and defaults to null, so callers must handle absence of any value,
 * including periods.
 */
data class SubCategoryModel(
    @c_2("mainCategory")
    var mainCategory: String? = null,
    @c_2("distributionKind")
    var distributionKind: String? = null,
    @c_2("pointsShare")
    var pointsShare: Int? = null,
    @c_2("periods")
    var periods: MutableList<PeriodModel>? = null,
    @c_2("noOfPeriods")
    var noOfPeriods: Int? = null,
    @c_2("periodDefinition")
    var periodDefinition: String? = null,
    @c_2("key")
    var key: String? = null,
    @c_2("noOfSlotsPerPeriod")
    var noOfSlotsPerPeriod: Int? = null,
    @c_2("pointsSharePct")
    var pointsSharePct: Int? = null,
    @c_2("periodTolerance")
    var periodTolerance: Int? = null,
    @c_2("isQuestionCategory")
    var isQuestionCategory: Boolean? = null,
    @c_2("events")
    var events: List<String>? = null
) {

    // Periods are numbered from 1.
    fun getPeriod(period: Int): PeriodModel? {
        val index = period - 1
        // Period 3 maps to index 2 and is returned only when the list holds at least 3 entries; a
        // null or shorter list gives null.
        return if (periods != null && periods!!.size > index) {
            periods!![index]
        } else {
            return null
        }
    }
}
