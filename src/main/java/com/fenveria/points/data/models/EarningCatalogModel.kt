/*
 * Maps an earning catalog from JSON through Gson and derives the current business-period index for
 * year, month and week. The month and week getters build a calendar in the BusinessPeriodCalendar
 * time zone, with Monday as the first day of the week and at least four days in the first week
 * (ISO 8601 rules). They pass it to the date-based methods, which count from businessPeriod's
 * start month and year. The week count asks BusinessPeriodCalendar whether the date falls in the
 * period and how to treat the start week.
 */
package com.fenveria.points.data.models

import androidx.annotation.VisibleForTesting

import com.ralnoto.tracker.shared.network.models.BodyModel
import com.ralnoto.tracker.shared.network.models.ClientModel
import com.ralnoto.tracker.shared.network.models.CreatorModel
import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.SharingModel
import com.ralnoto.tracker.shared.network.models.SubjectModel

import java.util.Calendar
import java.util.TimeZone

import m1.BusinessPeriodCalendar

import com.google.gson.annotations.SerializedName

/**
 * Every property is mutable and nullable, and its JSON key is the one given in SerializedName.
 */
data class EarningCatalogModel(
    @SerializedName("modificationTime") var modificationTime: String? = null,
    @SerializedName("client") var client: ClientModel? = null,
    @SerializedName("mainCategoriesByKey") var mainCategoriesByKey: MainCategoriesByKeyModel? = null,
    @SerializedName("pointsShare") var pointsShare: Int? = null,
    @SerializedName("subject") var subject: SubjectModel? = null,
    @SerializedName("expirationTime") var expirationTime: String? = null,
    @SerializedName("links") var links: List<LinkModel>? = null,
    @SerializedName("key") var key: String? = null,
    @SerializedName("businessPeriod") var businessPeriod: BusinessPeriodModel? = null,
    @SerializedName("creator") var creator: CreatorModel? = null,
    @SerializedName("valid") var valid: Boolean? = null,
    @SerializedName("mainCategories") var mainCategories: List<BodyModel>? = null,
    @SerializedName("version") var version: Int? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("sharing") var sharing: SharingModel? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("subCategoriesByKey") var subCategoriesByKey: SubCategoriesByKeyModel? = null,
    @SerializedName("subCategories") var subCategories: List<SubCategoryModel>? = null,
    @SerializedName("customer") var customer: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("kind") var kind: String? = null) {

    companion object {

        private const val YEAR_PERIOD = 1
        private const val MONTH_COUNT = 12
        /**
         * Sentinel that getWeekPeriodForDate returns in place of a week index; it is a plain val,
         * not a const.
         */
        val BUSINESS_PERIOD_NOT_SUPPORTED = -1
    }

    /**
     * Returns the first sub category whose events list holds the eventName of any argument. It
     * returns null when subCategories is null, nothing matches or no names are passed.
     */
    fun getSubCategory(vararg eventDetailsNames: EventDetailsName): SubCategoryModel? {
        return subCategories?.firstOrNull { subCategory ->
            if (subCategory.events != null) {
                subCategory.events!!.any { s ->
                    eventDetailsNames.any {
                        it.eventName == s
                    }
                }
            } else {
                false
            }
        }
    }

    /**
     * Always 1.
     */
    val yearCurrentPeriod: Int
        get() = YEAR_PERIOD

    val monthCurrentPeriod: Int
        get() {
            return Calendar.getInstance(TimeZone.getTimeZone(BusinessPeriodCalendar.timeZoneId())).apply {
                firstDayOfWeek = Calendar.MONDAY
                minimalDaysInFirstWeek = 4
            }.let { getMonthPeriodForDate(it) }
        }

    /**
     * Returns a 1-based month index within the business period. Example with start month 4 in the
     * same year and June as the date: 6 - 4 + 1 = 3. Example with start month 10 in another year
     * and February as the date: 12 - 10 + 2 + 1 = 5.
     */
    @VisibleForTesting
    fun getMonthPeriodForDate(currentDate: Calendar): Int {

        // get current month / year
        val calendar =
            Calendar.getInstance(TimeZone.getTimeZone(BusinessPeriodCalendar.timeZoneId())).apply {
                firstDayOfWeek = Calendar.MONDAY
                minimalDaysInFirstWeek = 4
            }
        val currentYear = currentDate.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 puts it on the same 1..12 scale as startMonth.
        val currentMonth = currentDate.get(Calendar.MONTH) + 1

        // get business period month and year
        val businessPeriodMonth = this.businessPeriod?.startMonth ?: 1
        // With no start year the date's own year is used, so the same-year branch is taken.
        val businessPeriodYear = businessPeriod?.startYear ?: currentYear

        // get current business period by configuring calendar
        calendar.set(businessPeriodYear, businessPeriodMonth, 1)

        return if (businessPeriodYear == currentYear) {
            currentMonth - businessPeriodMonth + 1
        } else {
            MONTH_COUNT - businessPeriodMonth + currentMonth + 1
        }

    }

    val weekCurrentPeriod: Int
        get() {
            return Calendar.getInstance(TimeZone.getTimeZone(BusinessPeriodCalendar.timeZoneId())).apply {
                firstDayOfWeek = Calendar.MONDAY
                minimalDaysInFirstWeek = 4
            }.let { getWeekPeriodForDate(it) }
        }

    /**
     * Returns a week index within the business period, or BUSINESS_PERIOD_NOT_SUPPORTED.
     * currentDate should use Monday-first, four-day-minimum weeks, because its WEEK_OF_YEAR is
     * read directly.
     */
    @VisibleForTesting
    fun getWeekPeriodForDate(
        currentDate: Calendar,
    ): Int {

        // get current year and week
        val calendar =
            Calendar.getInstance(TimeZone.getTimeZone(BusinessPeriodCalendar.timeZoneId())).apply {
                firstDayOfWeek = Calendar.MONDAY
                minimalDaysInFirstWeek = 4
            }
        val currentYear = currentDate.get(Calendar.YEAR)
        val currentWeek = currentDate.get(Calendar.WEEK_OF_YEAR)

        // get business period month / year
        val businessPeriodMonth = this.businessPeriod?.startMonth ?: 1
        val businessPeriodYear = businessPeriod?.startYear ?: currentYear
        val businessPeriodDay = 1

        // getting business period week of year
        calendar.set(businessPeriodYear, businessPeriodMonth - 1, businessPeriodDay)
        // Under these week rules the first of the start month can belong to the last week of the
        // previous year, so this value can be 52 or 53.
        var businessPeriodWeek = calendar[Calendar.WEEK_OF_YEAR]
        val businessPeriodWeekDay = calendar[Calendar.DAY_OF_WEEK]

        // When BusinessPeriodCalendar.isInBusinessPeriod rejects the date against the business
        // period, BUSINESS_PERIOD_NOT_SUPPORTED (-1) is returned instead of a week number.
        return if (BusinessPeriodCalendar.isInBusinessPeriod(currentDate, businessPeriod)) {
            // count from week zero when the start date qualifies
            if (BusinessPeriodCalendar.isInLastWeekOfPreviousYear(calendar)) {
                businessPeriodWeek = 0
            }

            // Adds one week when BusinessPeriodCalendar.isStartInWeekOne accepts the start date's
            // day of week.
            val weekDayCorrection =
                if (BusinessPeriodCalendar.isStartInWeekOne(businessPeriodWeekDay)) {
                    1
                } else {
                    0
                }
            if (businessPeriodYear == currentYear) {
                // Example with start week 5, current week 10 and a correction of 1: 10 - 5 + 1 =
                // 6.
                currentWeek - businessPeriodWeek + weekDayCorrection
            } else {
                // Example with start week 40, 52 weeks in the start year, current week 3 and no
                // correction: 3 - 40 + 52 = 15.
                val numWeeksOfLastYear = BusinessPeriodCalendar.weeksInYear(businessPeriodYear)

                currentWeek - businessPeriodWeek + numWeeksOfLastYear + weekDayCorrection
            }
        } else {
            BUSINESS_PERIOD_NOT_SUPPORTED
        }
    }
}
