/*
 * Everything about a goal the user has joined, in one domain model: its catalog text, calendar
 * days, level and target, dates, grace period, status and reminder schedule.
 */
package goal.domain

import com.norvolio.network.models.GoalStatus
import domain.DomainModel
import goals.domain.CatalogGoalLevel
import goals.domain.GoalValue

data class JoinedGoalDetails(
    val id: String,
    val key: String,
    val category: String,
    val durationDays: String,
    val goalCalendar: List<GoalCalendarDate>,
    val title: String?,
    val imageUri: String?,
    val description: String?,
    val objectiveDescription: String?,
    val isCompleted: Boolean,
    val isTodayCheckedIn: Boolean,
    val level: CatalogGoalLevel?,
    val target: GoalValue?,
    val completionTime: String?,
    val goalStatus: GoalStatus?,
    val periodsLeftToComplete: Int?,
    val hint: String?,
    val isAutomaticTrackingGoal: Boolean,
    val startDate: String,
    val endDate: String,
    val targetValue: Double?,
    val gracePeriod: Long,
    val schedule: GoalSchedule?,
    val reminderFrequency: String?
) : DomainModel {
    /**
     * Active means ONGOING or GRACE; a null goalStatus or any other status counts as inactive,
     * whatever isCompleted or the dates say.
     */
    fun isActive(): Boolean = goalStatus == GoalStatus.ONGOING || goalStatus == GoalStatus.GRACE
}
