package goals

import goal.domain.GoalSchedule
import goalstate.GoalStateRepository
import io.reactivex.Single

/**
 * Saves the reminder schedule of a joined goal: with the reminder on, the schedule is created
 * at the given UTC time; with it off, the stored schedule is deleted.
 */
class SetGoalScheduleUseCase(
        private val goalStateRepository: GoalStateRepository
) {
    data class Params(val key: String, val timeUtc: String, val isReminderOn: Boolean, val reminderFrequency: String?)

    fun setGoalSchedule(params: Params): Single<GoalSchedule> =
            if (params.isReminderOn) {
                goalStateRepository.createSchedule(params.key, params.timeUtc, params.reminderFrequency)
            } else {
                goalStateRepository.deleteSchedule(params.key)
                        .andThen(Single.just(GoalSchedule(params.key, params.timeUtc, false, params.reminderFrequency)))
            }
}
