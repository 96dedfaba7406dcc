/*
 * Forwards a goal check-in to the goal state repository, passing the goal id, the set of dated
 * manual entries and the details flag unchanged. A null id yields an error Single and the
 * repository is not called.
 */
package goals

import domain.DomainModel
import goal.domain.GoalCalendarManualEntry
import goalstate.GoalStateRepository
import io.reactivex.Single
import java.time.LocalDate

class CheckInGoalUseCase(
        private val goalStateRepository: GoalStateRepository
) {

    /**
     * By default the set holds one entry for the date at construction time marked EntryUnset, and
     * the flag is false.
     */
    data class CheckInGoalParams(
            val goalId: String?,
            val dateEntries: Set<GoalCalendarManualEntry> = setOf(GoalCalendarManualEntry.factory.create(LocalDate.now(), GoalCalendarManualEntry.ManualEntryStatus.EntryUnset)),
            val isForDetailsDomainModel: Boolean = false
    )

    fun checkInGoal(params: CheckInGoalParams): Single<out DomainModel> {
        if (params.goalId == null) return Single.error(Exception("goalId is null"))
        return goalStateRepository.checkInGoal(
                params.goalId,
                params.dateEntries,
                params.isForDetailsDomainModel
        )
    }
}
