/*
 * Assembles joined-goal details from a goals API and a media repository using RxJava chains. Most
 * reads download the whole joined-goals or catalog list, keep the one entry that matches an id or
 * key with firstOrError, then add the catalog goal, its header image format and its reminder
 * schedule before GoalMapper merges them. Writes such as join, quit, schedule changes and check-in
 * call the API and, where a result is needed, rebuild the details the same way. Public chains
 * subscribe on the io scheduler, while the private helpers run on whatever scheduler the calling
 * chain uses.
 */
package app.goals.repository

import app.healthscore3.MediaRepository
import goalstate.GoalStateRepository
import com.norvolio.network.models.CatalogGoalModel
import com.norvolio.network.models.GoalCalendarDateModel
import com.norvolio.network.models.GoalCalendarStatus
import com.norvolio.network.models.GoalStatus
import com.norvolio.network.models.UserGoalModel
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.network.models.FormatModel
import com.ralnoto.tracker.shared.network.models.FormatType
import domain.DomainModel
import goal.domain.GoalCalendarManualEntry
import goal.domain.GoalCalendarManualEntry.ManualEntryStatus
import goal.domain.GoalSchedule
import goal.domain.JoinedGoalDetails
import goals.api.GoalsApi
import goals.domain.CatalogGoal
import app.goals.deeplink.GoalMapper
import io.reactivex.Completable
import io.reactivex.Single
import schedulers.AppSchedulers

class GoalRepository(private val goalsDataSource: GoalsApi, private val mediumDataSource: MediaRepository) :
    GoalStateRepository {
    override fun getSchedule(
        scheduleKey: String?,
        reminderFrequency: String?,
    ): Single<OptionalValue<GoalSchedule>> {
        if (scheduleKey != null) {
            return goalsDataSource.getGoalScheduleResult(scheduleKey)
                .map {
                    // An empty API result becomes an empty optional. The reminder frequency comes
                    // from the caller, because it is not read from the response.
                    if (!it.isEmpty) {
                        val model = it.value
                        OptionalValue(GoalSchedule(model.key, model.time, model.valid, reminderFrequency))
                    } else {
                        OptionalValue<GoalSchedule>()
                    }
                }.subscribeOn(AppSchedulers.io())
        }
        return Single.just(OptionalValue<GoalSchedule>())
    }

    override fun deleteSchedule(scheduleKey: String): Completable =
        goalsDataSource.deleteGoalSchedule(scheduleKey).subscribeOn(AppSchedulers.io())

    /**
     * If no joined goal has this id, firstOrError fails the Single with NoSuchElementException.
     * Otherwise the catalog goal is looked up by the joined goal's goal key, and its schedule key
     * and reminder frequency drive the schedule fetch.
     */
    override fun getJoinedGoal(goalId: String): Single<JoinedGoalDetails> =
        goalsDataSource.getJoinedAndCompletedGoals()
            .flattenAsObservable { it.data }
            .filter {
                it.id == goalId
            }
            .firstOrError()
            .flatMap { userGoalModel ->
                getCatalogGoal(userGoalModel.goal)
                    .flatMap { catalogEntry ->
                        getSchedule(catalogEntry.scheduleKey, catalogEntry.reminderFrequency)
                            .map { schedule ->
                                GoalMapper.toUserGoalDomain(userGoalModel, catalogEntry, schedule)
                            }
                    }
            }.subscribeOn(AppSchedulers.io())

    /**
     * Fetches the catalog goal with the given key, together with its header image.
     */
    private fun getCatalogGoal(key: String): Single<CatalogGoal> =
        goalsDataSource.getCatalogGoals()
            .flattenAsObservable { it.data }
            .filter { it.key == key }
            .firstOrError()
            .flatMap { catalogEntry ->
                getFormat(catalogEntry.assetHeader).map {
                    // The header href comes from the format resolved by getFormat, so a missing or
                    // failed image still gives a catalog goal.
                    GoalMapper.toCatalogDomain(catalogEntry, it.href, false)
                }
            }

    /**
     * This runs in the reverse order from getJoinedGoal, fetching the catalog goal first and
     * matching joined goals by key instead of by id. Only ONGOING or GRACE entries count, and if
     * several match, the first in list order wins.
     */
    fun getActiveJoinedGoal(goalKey: String): Single<JoinedGoalDetails> =
        getCatalogGoal(goalKey)
            .flatMap { catalogEntry ->
                goalsDataSource.getJoinedAndCompletedGoals()
                    .flattenAsObservable { it.data }
                    .filter { it.goal == goalKey && (it.status == GoalStatus.ONGOING.statusName || it.status == GoalStatus.GRACE.statusName) }
                    .firstOrError()
                    .flatMap { userGoalModel ->
                        getSchedule(catalogEntry.scheduleKey, catalogEntry.reminderFrequency)
                            .map { schedule ->
                                GoalMapper.toUserGoalDomain(userGoalModel, catalogEntry, schedule)
                            }
                    }
            }.subscribeOn(AppSchedulers.io())

    /**
     * Fetches a specific format for the specified asset. If such a format is not available, returns the default
     * one instead.
     */
    private fun getFormat(assetBaseHref: String?): Single<FormatModel> =
        if (assetBaseHref.isNullOrEmpty()) {
            // A null or empty href gives a default FormatModel without calling the media
            // repository.
            Single.just(FormatModel())
        } else {
            // Errors from the media repository are replaced by a default format, so a missing
            // image does not fail the goal chain.
            mediumDataSource.getPreferredFormat(
                assetBaseHref,
                FormatType.IMAGE_TYPE,
            ).onErrorReturn { FormatModel() }
        }

    override fun quitGoal(goalKey: String): Single<out Boolean> =
        goalsDataSource.quitGoal(goalKey)
            .subscribeOn(AppSchedulers.io())

    /**
     * The join comes first, then the schedule with the catalog goal's key is deleted and read
     * back. A failed delete is only logged and completed, so it never fails the join.
     */
    override fun joinGoal(
        catalogGoalDomainModel: CatalogGoal,
        level: Int
    ): Single<JoinedGoalDetails> =
        goalsDataSource.joinGoal(
            catalogGoalDomainModel.key,
            level
        ).flatMap { goalModel ->
            goalsDataSource.deleteGoalSchedule(catalogGoalDomainModel.scheduleKey)
                .doOnError { AppLog.logException(it) }
                .onErrorComplete()
                .andThen(
                    getSchedule(
                        catalogGoalDomainModel.scheduleKey,
                        catalogGoalDomainModel.reminderFrequency,
                    ).map {
                        // The joined goal model comes from the join response, not from a new
                        // fetch of the joined goals list.
                        GoalMapper.toUserGoalDomain(
                            goalModel,
                            catalogGoalDomainModel,
                            it
                        )
                    }
                )
        }.subscribeOn(AppSchedulers.io())

    /**
     * This calls updateGoalScheduleTime, and the response's valid flag becomes isReminderOn.
     */
    override fun createSchedule(
        scheduleKey: String,
        timeUtc: String,
        reminderFrequency: String?,
    ): Single<GoalSchedule> =
        goalsDataSource.updateGoalScheduleTime(scheduleKey, timeUtc = timeUtc).map {
            GoalSchedule(
                key = it.key,
                time = it.time,
                isReminderOn = it.valid,
                reminderFrequency = reminderFrequency,
            )
        }.subscribeOn(AppSchedulers.io())

    override fun checkInGoal(
        goalId: String,
        newCalendarEntries: Set<GoalCalendarManualEntry>,
        updateSchedule: Boolean,
    ): Single<DomainModel> {
        // The check-in chain finds the joined goal by id, finds its catalog goal by key, merges
        // the new entries into the calendar, saves the calendar only if it changed, then builds
        // the result. An unknown id or key fails through firstOrError.
        return goalsDataSource.getJoinedAndCompletedGoals().flattenAsObservable { it.data }
            .filter { it.id == goalId }.firstOrError()
            .flatMap { joinedGoalModel ->
                goalsDataSource.getCatalogGoals().flattenAsObservable { it.data }
                    .filter { it.key == joinedGoalModel.goal }
                    .firstOrError()
                    .flatMap { goal ->
                        // Replace the calendar days covered by the new entries; only save when something changed
                        val targets = newCalendarEntries.map { it.date }.toSet()
                        // Example: the stored days are 1, 2 and 3, and the new entries are day 2
                        // failed and day 4 completed. Days 1 and 3 are kept, then day 2 is added
                        // as incomplete and day 4 as complete.
                        val checkedCalendar = joinedGoalModel
                            .calendar
                            .filterNot { it.date in targets } + buildCalendar(newCalendarEntries, goal)
                        // List equality depends on order, so sorting by date lets an untouched
                        // calendar compare equal to a stored one that is also in date order.
                        val calendar = checkedCalendar.sortedWith(compareBy { it.date })
                        // When nothing changed, the stored model is reused and saveGoalDates is
                        // not called.
                        val saveSingle = if (joinedGoalModel.calendar == calendar) {
                            Single.just(joinedGoalModel)
                        } else {
                            goalsDataSource.saveGoalDates(
                                joinedGoalModel.id,
                                calendar
                            )
                        }
                        return@flatMap saveSingle.flatMap { updatedGoalModel ->
                            if (updateSchedule) {
                                // The schedule fetch uses the catalog model's schedule and
                                // reminder fields, and the result also carries the catalog header
                                // image.
                                getSchedule(goal.schedule, goal.reminder).flatMap { schedule ->
                                    buildJoinedGoalResult(
                                        goal,
                                        updatedGoalModel,
                                        schedule
                                    )
                                }
                            } else {
                                // Without a schedule update, building the result is left to
                                // GoalMapper.loadGoalItem, which receives the media repository.
                                GoalMapper.loadGoalItem(
                                    updatedGoalModel,
                                    goal,
                                    mediumDataSource
                                )
                            }
                        }
                    }
            }.subscribeOn(AppSchedulers.io())
    }

    /**
     * This resolves the header image format, builds the catalog domain goal from its href, and
     * then wraps the joined goal, that catalog goal and the given schedule into JoinedGoalDetails.
     */
    private fun buildJoinedGoalResult(
        catalogEntry: CatalogGoalModel,
        joinedGoalModel: UserGoalModel,
        schedule: OptionalValue<GoalSchedule>,
    ): Single<JoinedGoalDetails> {
        return getFormat(catalogEntry.assetHeader)
            .map { format -> GoalMapper.toCatalogDomain(catalogEntry, format.href, false) }
            .flatMap {
                // The mapping is synchronous, so wrapping it in Single.just works the same as a
                // plain map.
                Single.just(
                    GoalMapper.toUserGoalDomain(
                        joinedGoalModel,
                        it,
                        schedule,
                    ),
                )
            }
    }

    /**
     * Turns the manual entries into calendar dates: a completed entry, and an EntryUnset one (the
     * check-in of today from home), is stored as complete with the goal's target value (1.0
     * without one), a failed one as incomplete with 0.0.
     */
    private fun buildCalendar(
        newCalendarEntries: Set<GoalCalendarManualEntry>,
        goal: CatalogGoalModel,
    ): List<GoalCalendarDateModel> {
        // The result holds one calendar date model per entry, in the set's iteration order, and
        // the caller sorts it afterwards.
        return mutableListOf<GoalCalendarDateModel>().apply {
            newCalendarEntries.forEach {
                add(
                    when (it.status) {
                        ManualEntryStatus.EntryUnset,
                        ManualEntryStatus.EntryCompleted ->
                            GoalCalendarDateModel(
                                it.date,
                                goal.targetValue?.toDouble() ?: 1.0,
                                GoalCalendarStatus.COMPLETE.statusName
                            )

                        // A failed day is stored with value 0.0 and the INCOMPLETE status name.
                        ManualEntryStatus.EntryFailed -> GoalCalendarDateModel(
                            it.date,
                            0.0,
                            GoalCalendarStatus.INCOMPLETE.statusName
                        )
                    }
                )
            }
        }
    }
}
