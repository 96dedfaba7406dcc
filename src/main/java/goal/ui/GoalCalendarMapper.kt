/*
 * Converts joined goal details into calendar day models and edited days back into manual entries.
 * toCalendarDays reads the clock once and shares that date with buildStatusMap, so background
 * states and editability agree on today. buildProgressMap adds ring fractions only for
 * automatically tracked goals.
 */
package goal.ui

import android.annotation.SuppressLint
import app.calendar.CalendarDateUiModel
import app.calendar.DaySelectionState
import calendar.CalendarHelper
import com.norvolio.network.models.GoalCalendarStatus
import goal.domain.GoalCalendarManualEntry
import goal.domain.JoinedGoalDetails
import java.time.LocalDate

object GoalCalendarMapper {

    /**
     * Marks today as open when the goal calendar has no entry for it.
     */
    private fun withToday(map: Map<LocalDate, DaySelectionState>, today: LocalDate) =
        map + (today to DaySelectionState.RangeSelected)

    @SuppressLint("NewApi")
    private fun buildStatusMap(
        domainModel: JoinedGoalDetails,
        today: LocalDate
    ): Map<LocalDate, DaySelectionState> {
        // If two entries share a date, the later one in the list wins.
        return domainModel.goalCalendar.associateBy(
            { LocalDate.parse(it.date) },
            { entry ->
                val date = LocalDate.parse(entry.date)
                // Used only for past or current days that are not complete: today becomes
                // RangeSelected, earlier days Unselected.
                val defaultState = if (date == today) DaySelectionState.RangeSelected else DaySelectionState.Unselected

                when {
                    // Future dates are Disabled whatever their status.
                    date.isBefore(today) || date.isEqual(today) -> when (entry.status) {
                        GoalCalendarStatus.COMPLETE.statusName -> DaySelectionState.Selected
                        GoalCalendarStatus.INCOMPLETE.statusName -> defaultState
                        else -> defaultState
                    }

                    else -> DaySelectionState.Disabled
                }
            }
        ).let { map ->
            if (map.containsKey(today)) map else withToday(map, today)
        }
    }

    @SuppressLint("NewApi")
    private fun buildProgressMap(domainModel: JoinedGoalDetails): Map<LocalDate, Float> {
        return if (domainModel.isAutomaticTrackingGoal) {
            // Dividing the target by 100 makes value / targetValue a percentage, which is capped
            // at 100 and divided back into a fraction: target 8000 and value 6000 give 6000 / 80 =
            // 75, so 0.75, while 10000 caps at 1.0.
            val targetValue = (domainModel.targetValue ?: 0.0) / 100

            domainModel
                .goalCalendar
                .associateBy(
                    {
                        LocalDate.parse(it.date)
                    },
                    {
                        ((it.value) / targetValue).coerceAtMost(100.0).toFloat() / 100
                    }
                )
        } else {
            emptyMap()
        }
    }

    @SuppressLint("NewApi")
    fun toCalendarDays(domainModel: JoinedGoalDetails): List<CalendarDateUiModel> {
        val today = LocalDate.now()
        val isAutomatic = domainModel.isAutomaticTrackingGoal

        // A malformed date in any entry, or in the goal's start or end, turns the whole calendar
        // into an empty list.
        return runCatching {
            val statusMap = buildStatusMap(domainModel, today)
            val progressMap = buildProgressMap(domainModel)

            val start = LocalDate.parse(domainModel.startDate)
            val end = LocalDate.parse(domainModel.endDate)

            val gracePeriodDays = domainModel.gracePeriod.toLong()
            // Editable days run from today minus the grace period through today, both included:
            // grace 2 and today the 10th make the 8th to the 10th editable; automatic goals never
            // are.
            val gracePeriodStart = today.minusDays(gracePeriodDays)

            // Days in the range with no status entry are Disabled and have no progress ring.
            CalendarHelper.dateRange(start, end).map { date ->
                CalendarDateUiModel(
                    date = date,
                    dayBackgroundState = statusMap[date] ?: DaySelectionState.Disabled,
                    isEditable = !isAutomatic && (date.isAfter(gracePeriodStart.minusDays(1)) && date.isBefore(today.plusDays(1))),
                    isCurrentDay = date == today,
                    ringSweepPercent = progressMap[date] ?: 0f
                )
            }.toList()
        }.getOrDefault(emptyList())
    }

    /**
     * Converts calendar days back into manual entries; duplicates collapse in the set. A day with
     * no entry (disabled) gives none, so saving the calendar leaves the days the user did not
     * reach as they were.
     */
    fun toDayUiModels(
        calendarDayUiModels: List<CalendarDateUiModel>
    ): Set<GoalCalendarManualEntry> {
        return calendarDayUiModels.mapNotNull { day ->
            val status = when (day.dayBackgroundState) {
                DaySelectionState.Selected -> GoalCalendarManualEntry.ManualEntryStatus.EntryCompleted
                // An unselected day and an open one (today before its check-in) are sent as failed.
                DaySelectionState.Unselected,
                DaySelectionState.RangeSelected -> GoalCalendarManualEntry.ManualEntryStatus.EntryFailed
                else -> return@mapNotNull null
            }
            GoalCalendarManualEntry.factory.create(
                date = day.date,
                status = status
            )
        }.toSet()
    }
}
