/*
 * A goal the user has joined, as shown: period counts kept as strings, target and progress values,
 * check-in flags, completion and status; the nullable fields may be absent.
 */
package goals.domain

import com.norvolio.network.models.GoalStatus
import domain.DomainModel

data class JoinedGoal(
    val imageUri: String?,
    val title: String?,
    val completedPeriodsCount: String,
    val totalPeriodsCount: String,
    val periodLength: Int,
    val key: String,
    val isInGracePeriod: Boolean,
    val levelFrequency: String?,
    val targetProgressPct: Int?,
    val targetProgressModel: GoalValue?,
    val isCompleted: Boolean,
    val isTodayCheckedIn: Boolean,
    val isManualCheckIn: Boolean,
    val targetModel: GoalValue?,
    val completionTime: String?,
    val goalStatus: GoalStatus?,
    val category: String?,
    val id: String,
    val hint: String?
) : DomainModel
