package goalstate

import com.ralnoto.tracker.legacy.utils.OptionalValue
import domain.DomainModel
import goal.domain.GoalCalendarManualEntry
import goal.domain.GoalSchedule
import goal.domain.JoinedGoalDetails
import goals.domain.CatalogGoal
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The user's goals: joining, quitting and checking in, the joined goal's details and its
 * reminder schedule. app.goals.repository.GoalRepository implements it against the goals API.
 */
interface GoalStateRepository {

    fun getSchedule(scheduleKey: String?, reminderFrequency: String?): Single<OptionalValue<GoalSchedule>>

    fun deleteSchedule(scheduleKey: String): Completable

    fun getJoinedGoal(goalId: String): Single<JoinedGoalDetails>

    fun quitGoal(goalKey: String): Single<out Boolean>

    fun joinGoal(catalogGoalDomainModel: CatalogGoal, level: Int): Single<JoinedGoalDetails>

    fun createSchedule(scheduleKey: String, timeUtc: String, reminderFrequency: String?): Single<GoalSchedule>

    fun checkInGoal(
        goalId: String,
        newCalendarEntries: Set<GoalCalendarManualEntry>,
        updateSchedule: Boolean,
    ): Single<DomainModel>
}
