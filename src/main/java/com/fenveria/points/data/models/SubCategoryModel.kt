/*
 * Gson maps JSON onto a subcategory's point-distribution and period settings; every field is
 * nullable and mutable, so absent keys stay null. getPeriod finds a period in the periods list by
 * its one-based number.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

data class SubCategoryModel(
    @SerializedName("mainCategory")
    var mainCategory: String? = null,
    @SerializedName("distributionKind")
    var distributionKind: String? = null,
    @SerializedName("pointsShare")
    var pointsShare: Int? = null,
    @SerializedName("periods")
    var periods: MutableList<PeriodModel>? = null,
    @SerializedName("noOfPeriods")
    var noOfPeriods: Int? = null,
    @SerializedName("periodDefinition")
    var periodDefinition: String? = null,
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("noOfSlotsPerPeriod")
    var noOfSlotsPerPeriod: Int? = null,
    @SerializedName("pointsSharePct")
    var pointsSharePct: Int? = null,
    @SerializedName("periodTolerance")
    var periodTolerance: Int? = null,
    @SerializedName("isQuestionCategory")
    var isQuestionCategory: Boolean? = null,
    @SerializedName("events")
    var events: List<String>? = null
) {

    // Periods are numbered from 1.
    fun getPeriod(period: Int): PeriodModel? {
        // Turns the one-based number into a list index, so period 3 reads periods[2].
        val index = period - 1
        // Returns null if periods is null or too short, e.g. period 4 with three periods gives
        // index 3, which is not below size 3.
        return if (periods != null && periods!!.size > index) {
            periods!![index]
        } else {
            return null
        }
    }
}
