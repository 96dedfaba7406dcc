/*
 * Turns goal network models into domain models for catalog entries, joined-goal details, goal list
 * items and completed goals. The user-goal mappers build a value target from the model's target
 * type. When that target is null, the goal is flagged for retry and a text target made from the
 * level info takes its place. The two Single-returning loaders emit only after the image asset
 * lookup succeeds.
 */
package app.goals.deeplink

import calendar.CalendarHelper
import com.norvolio.network.models.CatalogGoalModel
import com.norvolio.network.models.GoalAvailability
import com.norvolio.network.models.GoalStatus
import com.norvolio.network.models.UserGoalModel
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.DateTimeUtils
import com.ralnoto.tracker.legacy.utils.OptionalValue
import app.goals5.CompletedGoalDomainModel
import goal.domain.GoalCalendarDate
import goal.domain.GoalSchedule
import goal.domain.JoinedGoalDetails
import goals.domain.CatalogGoal
import goals.domain.GoalValue
import goals.domain.JoinedGoal
import app.goals3.GoalTargetFactory
import io.reactivex.Single
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil
import app.healthscore3.MediaRepository

object GoalMapper {

    /**
     * The key argument, not the catalog model's own key, fills the fifth field. The flag after
     * inProgress is always false. The ineligible flag is true only when the availability string
     * equals the INELIGIBLE name.
     */
    fun toCatalogDomain(catalogGoalModel: CatalogGoalModel, key: String?, inProgress: Boolean): CatalogGoal {
        return CatalogGoal(
                catalogGoalModel.key,
                catalogGoalModel.category,
                GoalHelper.formatDurationRange(catalogGoalModel),
                catalogGoalModel.title,
                key,
                catalogGoalModel.shortDescription,
                catalogGoalModel.longDescription,
                catalogGoalModel.objectiveDescription,
                inProgress, false,
                GoalHelper.toLevelItems(catalogGoalModel),
                catalogGoalModel.target,
                catalogGoalModel.targetType,
                catalogGoalModel.targetValue,
                catalogGoalModel.availability == GoalAvailability.INELIGIBLE.availabilityName,
                catalogGoalModel.schedule,
                catalogGoalModel.reminder)
    }

    fun toUserGoalDomain(userGoalModel: UserGoalModel, catalogGoalDomainModel: CatalogGoal,
                         scheduleOptional: OptionalValue<GoalSchedule>): JoinedGoalDetails {
        // Null when the catalog has no entry for the user's level, which also leaves levelInfo
        // null.
        val level = catalogGoalDomainModel.levels.find { it.level ==  userGoalModel.level}
        val levelInfo = level?.levelInfo
        // No today value is passed, so the current value is zero. A null result means the model
        // has no target or target type, and the text fallback is used.
        val target = createValueTarget(userGoalModel, null, levelInfo)
        val goalTarget = createFallbackTarget(target == null, levelInfo, userGoalModel)
        // Null when the period count is not a number
        val daysLeft = runCatching { userGoalModel.periodCount.toInt() - countCompletedDays(userGoalModel) }.getOrNull()

        // daysLeft is the period count minus the completed entries: a period count of 10 with 3
        // complete entries gives 7. The status lookup is null for an unknown status string.
        return JoinedGoalDetails(
                userGoalModel.id, catalogGoalDomainModel.key, catalogGoalDomainModel.category,
                userGoalModel.duration.toString(),
                userGoalModel.calendar.map { day -> GoalCalendarDate(day.date, day.value, day.status) },
                catalogGoalDomainModel.title, catalogGoalDomainModel.imageUri, catalogGoalDomainModel.description,
                catalogGoalDomainModel.objectiveDescription,
                userGoalModel.status == GoalStatus.COMPLETED.statusName,
                CalendarHelper.isCompletedToday(userGoalModel),
                level, goalTarget,
                userGoalModel.completionTime,
                GoalStatus.values().find { it.statusName == userGoalModel.status }, daysLeft,
							pickHint(userGoalModel), catalogGoalDomainModel.hasTargetType(), userGoalModel.date,
                userGoalModel.endDate, userGoalModel.targetValue, userGoalModel.grace, scheduleOptional.value,
                catalogGoalDomainModel.reminderFrequency)
    }

    fun loadGoalItem(userGoalModel: UserGoalModel, catalog: CatalogGoalModel?,
                     mediumDataSource: MediaRepository): Single<JoinedGoal> {

        val todayValue = CalendarHelper.getTodayValue(userGoalModel.calendar)
        val levelInfo =  catalog?.levels?.find { it.level ==  userGoalModel.level}?.levelInfo
        val target = createValueTarget(userGoalModel, todayValue, levelInfo)
        // A null value target marks the item for retry and swaps in the text fallback below.
        val tryAgain = target == null
        // Today's value as a percentage of the target, rounded up
        val actualPercent = if (tryAgain || todayValue  == null || userGoalModel.targetValue == null) null
        else with((userGoalModel.targetValue!! / 100.0)) {
          // Here this is one percent of the target. A target of 8000 with 5000 today gives 80 per
          // percent, so 62.5, rounded up to 63. A target of zero or less yields 0 instead of
          // dividing by it.
          if (this > 0) ceil(todayValue / this) else 0.0
        }

        val goalTarget = createFallbackTarget(tryAgain, levelInfo, userGoalModel)
        val format = GoalHelper.loadFormat(mediumDataSource, userGoalModel.assetHeader)

        // Building the item waits on the image lookup, and an error from that lookup passes
        // straight to the returned Single.
        return format.flatMap { image ->
            val totalCount = userGoalModel.duration / userGoalModel.periodLength.coerceAtLeast(1)

            return@flatMap Single.just(JoinedGoal(
                    image.href, catalog?.title, countCompletedDays(userGoalModel).toString(),
                    totalCount.toString(), userGoalModel.periodLength.coerceAtLeast(1),
                    userGoalModel.goal, userGoalModel.status == GoalStatus.GRACE.statusName,
                    userGoalModel.levelFrequency, actualPercent?.toInt(), target,
                    userGoalModel.status == GoalStatus.COMPLETED.statusName, CalendarHelper.isCompletedToday(userGoalModel),
                    tryAgain, goalTarget, userGoalModel.completionTime,
                    GoalStatus.values().find { it.statusName == userGoalModel.status }, userGoalModel.category,
                    userGoalModel.id, pickHint(userGoalModel)
            ))
        }
    }

    fun loadGoalWithFormat(userGoalModel: UserGoalModel, catalog: CatalogGoalModel?,
                           mediumDataSource: MediaRepository): Single<CompletedGoalDomainModel> {

        // The level is the catalog level item matching the user's level. It is null when there is
        // no catalog or no match.
        return GoalHelper.loadFormat(mediumDataSource, userGoalModel.assetHeader).flatMap {
            Single.just(CompletedGoalDomainModel(userGoalModel.id, userGoalModel.goal,
                catalog?.title, it.href, userGoalModel.completionTime,
                catalog?.let { catalogModel ->
                    GoalHelper.toLevelItems(catalogModel).firstOrNull { level -> level.level == userGoalModel.level }
                }))
        }
    }

    /**
     * An empty calendar gives 0.
     */
    private fun countCompletedDays(model: UserGoalModel): Int {
        return model.calendar.filter { it.isComplete }.size
    }

    // Rotates through the hints, one per day since the goal's start date
    private fun pickHint(model: UserGoalModel): String? {
        val hints = model.hints

        // No hint unless there is at least one hint and the goal is ongoing or in grace. An
        // unparseable start date also gives none.
        if (hints == null || hints.isEmpty() ||
            !(model.status == GoalStatus.ONGOING.statusName || model.status == GoalStatus.GRACE.statusName)) {
            return null
        }

        val date = DateUtils2.parseDateOnly(model.date) ?: return null

        // Truncating the start to the day makes the index advance at day boundaries, not at the
        // start time's hour.
        var dayIndex = DateUtils2.truncateToDay(Calendar.getInstance().apply {
            time = date
        }).let { start -> DateTimeUtils.daysBetween(start.time, Date().time) }
        // With 3 hints and 7 days since the start, the index is 1. A negative day count leaves a
        // negative remainder, which getOrNull turns into null.
        dayIndex %= model.hints!!.size


        return model.hints!!.getOrNull(dayIndex)
    }

    /**
     * When tryAgain is set, the level info text stands in for a target. Otherwise the goal's own
     * target value, or zero if it has none, becomes the current value, and the result is null
     * without a target type.
     */
    private fun createFallbackTarget(tryAgain: Boolean, levelInfo: String?, model: UserGoalModel): GoalValue? {
        return if (tryAgain) GoalValue.TextValue(levelInfo)
        else model.target?.type?.let { type ->
            GoalTargetFactory().createGoalTarget(type,
                model.targetValue?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO,
                model.targetValue?.toInt(), levelInfo)
        }
    }

    /**
     * Today's value is the current value, or zero when null. The result is null without a target
     * or target type. Converting through the double's string keeps 0.1 as 0.1 rather than the long
     * binary expansion that BigDecimal(Double) gives.
     */
    private fun createValueTarget(
        model: UserGoalModel,
            todayValue: Double?,
            levelInfo: String?
    ) = model.target?.type?.let { type ->
        GoalTargetFactory().createGoalTarget(type,
            todayValue?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO,
            model.targetValue?.toInt(), levelInfo)
    }
}
