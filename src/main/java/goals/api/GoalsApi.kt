package goals.api

import androidx.annotation.IntRange

import com.norvolio.network.models.CatalogGoalModel
import com.norvolio.network.models.GoalCalendarDateModel
import com.norvolio.network.models.GoalScheduleModel
import com.norvolio.network.models.UserGoalModel
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CollectionModel

import io.reactivex.Completable
import io.reactivex.Single

interface GoalsApi {

    fun quitGoal(goalId: String): Single<Boolean>

    /**
     * Limit must stay within 0 to 250; the default asks for the maximum.
     */
    fun getJoinedAndCompletedGoals(@IntRange(from = 0, to = 250) limit: Int = 250): Single<CollectionModel<UserGoalModel>>

    /**
     * get list of completed goals, limited by specified limit
     * @param limit minimum = 0, maximum = 250
     */
    fun getCompletedGoals(@IntRange(from = 0, to = 250) limit: Int = 250): Single<CollectionModel<UserGoalModel>>

    fun getCatalogGoals(): Single<CollectionModel<CatalogGoalModel>>

    fun deleteGoalSchedule(scheduleKey: String?): Completable

    /**
     * Takes both a schedule key and a time, unlike getGoalScheduleResult, which takes only the key.
     */
    fun updateGoalScheduleTime(scheduleKey: String, timeUtc: String): Single<GoalScheduleModel>

    fun getActiveGoalCount(): Single<Int>

    /**
     * The result is wrapped in OptionalValue, so a goal without a schedule yields an empty value
     * rather than an error.
     */
    fun getGoalScheduleResult(scheduleKey: String): Single<OptionalValue<GoalScheduleModel>>

    fun saveGoalDates(goalId: String, dates: List<GoalCalendarDateModel>): Single<UserGoalModel>

    fun joinGoal(goalKey: String, level: Int): Single<UserGoalModel>
}
