/*
 * One day of a goal's calendar: its date, value and optional status.
 */
package goal.domain

import domain.DomainModel

data class GoalCalendarDate(
    val date: String,
    val value: Double,
    val status: String?
) : DomainModel
