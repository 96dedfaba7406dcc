package m1

import com.fenveria.points.data.models.BusinessPeriodModel
import java.util.Calendar
import java.util.TimeZone

/**
 * Business-period time zone and week helpers for EarningCatalogModel. Weeks follow the same rules
 * as its calendars: Monday first, at least 4 days in week one (ISO-8601).
 */
object BusinessPeriodCalendar {

    private const val BUSINESS_TIME_ZONE = "UTC"
    private const val MONTH_COUNT = 12

    /** Time zone id the business period is counted in. */
    fun timeZoneId(): String = BUSINESS_TIME_ZONE

    /** Number of weeks in the given year (the week of 28 December is always its last). */
    fun weeksInYear(year: Int): Int {
        val calendar = isoCalendar()
        calendar.set(year, Calendar.DECEMBER, 28)
        return calendar[Calendar.WEEK_OF_YEAR]
    }

    /**
     * True when the date falls within the business period that starts at startMonth/startYear
     * (missing values as the caller defaults them) and runs for twelve months.
     */
    fun isInBusinessPeriod(currentDate: Calendar, businessPeriod: BusinessPeriodModel?): Boolean {
        val currentYear = currentDate.get(Calendar.YEAR)
        val currentMonth = currentDate.get(Calendar.MONTH) + 1
        val startMonth = businessPeriod?.startMonth ?: 1
        val startYear = businessPeriod?.startYear ?: currentYear
        val monthsSinceStart = (currentYear - startYear) * MONTH_COUNT + currentMonth - startMonth
        return monthsSinceStart in 0 until MONTH_COUNT
    }

    /** True when the start weekday lies in its own week one (Monday to Thursday). */
    fun isStartInWeekOne(dayOfWeek: Int): Boolean = dayOfWeek in Calendar.MONDAY..Calendar.THURSDAY

    /** True when the date still belongs to the last week of the previous year. */
    fun isInLastWeekOfPreviousYear(calendar: Calendar): Boolean =
        calendar[Calendar.MONTH] == Calendar.JANUARY && calendar[Calendar.WEEK_OF_YEAR] > 1

    private fun isoCalendar(): Calendar =
        Calendar.getInstance(TimeZone.getTimeZone(timeZoneId())).apply {
            firstDayOfWeek = Calendar.MONDAY
            minimalDaysInFirstWeek = 4
        }
}
