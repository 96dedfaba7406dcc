/*
 * Gathers stateless date and time helpers for goal calendars: locale-ordered weekdays and names,
 * today's completion and value from a goal's daily entries, inclusive day counts and ranges, the
 * next instant a reminder time falls on, a time string that follows the device's 12/24-hour
 * setting, and the month span a calendar pager should cover. Today is read from the system clock
 * and default zone on every call.
 */
package calendar

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import app.calendar.CalendarDateUiModel
import com.norvolio.network.models.GoalCalendarDateModel
import com.norvolio.network.models.GoalCalendarStatus
import com.norvolio.network.models.UserGoalModel
import com.ralnoto.tracker.legacy.utils.AppLog
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import kotlin.math.abs
import locale.LocaleProvider

@SuppressLint("NewApi")
object CalendarHelper {

    @SuppressLint("NewApi")
    fun weekDaysOrdered(): Array<DayOfWeek> {
        // values() starts at MONDAY (ordinal 0), so a locale whose week starts on Sunday (ordinal
        // 6) gets SUNDAY followed by MONDAY..SATURDAY.
        val firstDayOfWeek = WeekFields.of(LocaleProvider.getLocale()).firstDayOfWeek
        val weekDaysOrdered = DayOfWeek.values()
        if (firstDayOfWeek.ordinal != 0) {
            // Rotate the week so that it starts with the locale's first day
            return weekDaysOrdered.sliceArray(firstDayOfWeek.ordinal..weekDaysOrdered.indices.last) +
                weekDaysOrdered.sliceArray(0 until firstDayOfWeek.ordinal)
        }
        return weekDaysOrdered
    }

    fun isCompletedToday(userGoal: UserGoalModel): Boolean {
        // Entries match as strings, so their dates must use the yyyy-MM-dd form that ISO_DATE
        // gives a LocalDate.
        val todayDate = LocalDate.now().format(DateTimeFormatter.ISO_DATE)
        return userGoal.calendar.any {
            GoalCalendarStatus.COMPLETE.statusName == it.status
                    && it.date == todayDate
        }
    }

    fun getTodayValue(calendar: List<GoalCalendarDateModel>): Double? {
        val today = LocalDate.now()
            .format(DateTimeFormatter.ISO_DATE)

        return calendar.firstOrNull { it.date == today }
            ?.value
    }

    /**
     * Counts both ends: equal dates give 1, and the first to the third of a month gives 3.
     */
    fun daysBetween(from: LocalDate, to: LocalDate): Long =
        ChronoUnit.DAYS.between(from.minusDays(1), to)

    fun dateRange(startDate: LocalDate, endDate: LocalDate): Sequence<LocalDate> {
        var current = startDate
        // Inclusive of both ends and empty if startDate is after endDate; the captured current
        // allows only one pass over the sequence.
        return generateSequence {
            current.takeIf { !it.isAfter(endDate) }?.also { current = it.plusDays(1) }
        }
    }

    fun dayName(day: DayOfWeek): String {
        return day.getDisplayName(TextStyle.FULL, LocaleProvider.getLocale())
    }

    fun nextOccurrenceInstant(
        time: LocalTime,
        daysOfWeek: DayOfWeek?,
    ): String {
        val today = LocalDate.now()

        // A time already past today moves to tomorrow.
        val baseDate =
            if (time.isBefore(LocalTime.now())) {
                today.plusDays(1)
            } else {
                today
            }

        val dateTime =
            if (daysOfWeek == null || baseDate.dayOfWeek == daysOfWeek) {
                LocalDateTime.of(baseDate, time)
            } else {
                // Days ahead to the wanted weekday, wrapped into 0..6: Friday (5) to Monday (1)
                // gives -4, then 3.
                var daysUntil = daysOfWeek.value - baseDate.dayOfWeek.value
                if (daysUntil < 0) daysUntil += 7

                LocalDateTime
                    .of(baseDate.plusDays(daysUntil.toLong()), time)
            }

        // Returned as an ISO-8601 UTC instant string.
        return dateTime
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toString()
    }

    fun formatTime(
        context: Context,
        localTime: LocalTime,
    ): String {
        return try {
            var pattern =
                DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                    null, FormatStyle.SHORT, IsoChronology.INSTANCE, LocaleProvider.getLocale()
                )

            val is24Hour = DateFormat.is24HourFormat(context)

            // In 24-hour mode h becomes H and the AM/PM marker goes, so h:mm a becomes H:mm.
            if (is24Hour) {
                pattern =
                    pattern
                        .replace("h", "H")
                        .replace("a", "")
                        .trim()
            }

            localTime.format(
                DateTimeFormatter.ofPattern(pattern),
            )
        } catch (e: Throwable) {
            // Any failure is logged and gives an empty string.
            AppLog.logException(e)
            ""
        }
    }

    fun currentMonth() = YearMonth.from(LocalDate.now())

    fun monthsSpanOf(
        visibleMonth: YearMonth,
        calendarDayUiModels: List<CalendarDateUiModel>,
    ): CalendarMonthsSpan {
        if (calendarDayUiModels.isEmpty()) {
            return CalendarMonthsSpan(visibleMonth, 0L to 0L)
        }
        // First and last entries are taken as the range ends, so the list must be in date order.
        val startAtLocal = YearMonth.from(calendarDayUiModels.first().date)
        val finishAtLocal = YearMonth.from(calendarDayUiModels.last().date)
        // Past the last month the view is pulled back to it: Jan–Jun data seen from Sep gives Jun
        // with (5, 0).
        return if (visibleMonth.isAfter(finishAtLocal)) {
            CalendarMonthsSpan(
                finishAtLocal,
                abs(ChronoUnit.MONTHS.between(finishAtLocal, startAtLocal)) to 0L
            )
        } else {
            // Distances to each end: Jan–Jun seen from Mar gives (2, 3).
            val startPeriod = abs(ChronoUnit.MONTHS.between(visibleMonth, startAtLocal))
            val finishPeriod = abs(ChronoUnit.MONTHS.between(visibleMonth, finishAtLocal))
            CalendarMonthsSpan(
                visibleMonth,
                startPeriod to finishPeriod,
            )
        }
    }

    data class CalendarMonthsSpan(
        val currentMonth: YearMonth,
        val monthsSpan: Pair<Long, Long>,
    )
}
