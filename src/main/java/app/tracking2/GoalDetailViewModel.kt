/*
 * Drives a goal detail screen: it asks for a goal's calendar status, loads either a joined goal or
 * a catalog goal through injected use cases, and pushes mapped UI models and SingleEvent-wrapped
 * outcomes into LiveData for the view. Every RxJava chain switches to the Android main thread
 * before writing LiveData, and each Disposable is kept in a field so onCleared can dispose it. Two
 * fields link the flows: trackedGoal is read by the allowance check and join, and joinedGoal is
 * read by quit, schedule, check-in and reload. Errors are logged and queued on errorReporter,
 * which then emits its next error event.
 */
package app.tracking2

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.cache.QueryCache
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import factories.FactoryProvider as GoalsComponentProvider
import app.score.SingleEvent
import app.tracker.lastsync.LastSyncDomainMapper
import app.tracker.lastsync.TrackersLastSyncTimeUiModel as LastSyncTimeUiModel
import app.calendar.CalendarDateUiModel
import calendar.CalendarHelper
import calendar.ErrorToUiModelMapper
import com.norvolio.goalDetails.ui.models.GoalCompletionMessageUiModel
import com.norvolio.goalDetails.ui.models.GoalScheduleUiModel
import com.ralnoto.tracker.legacy.track.StepTrackerService
import com.ralnoto.tracker.legacy.utils.AppLog
import domain.DomainModel
import messages.PostMessageSeenUseCase
import api.ApiEndpoint
import goal.domain.CalendarStatus
import goal.domain.JoinedGoalDetails
import goal.domain.MessageUiModel
import goal.ui.GoalCalendarMapper
import goal.ui.GoalUiModelMapper
import goals.CheckInGoalUseCase
import goals.FetchAvailableGoal
import goals.FetchCatalogGoal
import goals.FetchGoalById
import goals.GoalAllowanceChecker
import goals.GoalAllowanceChecker.GoalAllowanceResult
import goals.GoalByKeyFetcher
import goals.GoalCompletionMessage
import goals.GoalStatusChecker
import goals.JoinGoalUseCase
import goals.ObserveCatalogGoal
import goals.SetGoalScheduleUseCase
import goals.domain.CatalogGoal
import goals.ui.card.GoalsCardMapper
import emptystate.EmptyUiModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.tracker.SelectedTrackersProvider
import app.goals7.JoinedGoalsObservable as JoinedGoalsUseCase
import trackers2.TrackersLastSyncDomainModel
import ui.row.SpacerRow
import ui.row.UiModel

class GoalDetailViewModel(app: Application) : AndroidViewModel(app) {

    val appContext = app
    /**
     * Null until a join or a joined-goal fetch succeeds. While it is null, quitGoal sends a null
     * id, reloadJoinedGoal only clears the loading flag, and setGoalSchedule sends a null reminder
     * frequency.
     */
    private var joinedGoal: JoinedGoalDetails? = null
    /**
     * Only loadAvailableGoal sets this, and loadIneligibleGoal sets it back to null. With null
     * here, checkTrackerConnection resolves to Allowed and joinGoal builds its params with a null
     * goal.
     */
    private var trackedGoal: CatalogGoal? = null

    /**
     * The lateinit use cases are expected to be filled by inject(this) in init; reading one that
     * was never set throws UninitializedPropertyAccessException.
     */
    lateinit var getCatalogGoalAvailabilityUseCase: FetchAvailableGoal
    lateinit var getAvailableCatalogGoalUseCase: ObserveCatalogGoal
    lateinit var getIneligibleCatalogGoalUseCase: FetchCatalogGoal
    lateinit var getActiveJoinedGoalByKeyUseCase: GoalByKeyFetcher
    lateinit var checkInGoalUseCase: CheckInGoalUseCase
    lateinit var getJoinedGoalByIdUseCase: FetchGoalById
    lateinit var joinGoalUseCase: JoinGoalUseCase
    lateinit var trackersLastSyncTimeUseCase: SelectedTrackersProvider
    lateinit var joinedGoalsUseCase: JoinedGoalsUseCase
    lateinit var quitGoalUseCase: GoalStatusChecker
    lateinit var checkTrackerConnectionUseCase: GoalAllowanceChecker
    lateinit var getGoalCompletionMessageUseCase: GoalCompletionMessage
    lateinit var setGoalScheduleUseCase: SetGoalScheduleUseCase
    lateinit var postMessageSeenUseCase: PostMessageSeenUseCase

    private var joinedGoalsSubscription: Disposable? = null
    private var checkInSubscription: Disposable? = null
    private var quitGoalSubscription: Disposable? = null
    private var pendingSubscription: Disposable? = null
    /**
     * joinGoal, checkAllowanceAndJoin and checkAllowanceAndRetry all store their subscription in
     * this one field.
     */
    private var connectionSubscription: Disposable? = null
    private var goalDetailsSubscription: Disposable? = null
    private var messageSeenSubscription: Disposable? = null

    /**
     * Main content row: SpacerRow while loading, a mapped goal model on success, and EmptyUiModel
     * when reportError runs with relaxLoading true.
     */
    val detailsLiveData = MutableLiveData<UiModel>()
    val scheduleLiveData = MutableLiveData<GoalScheduleUiModel>()
    /**
     * Despite its name, it receives the last-sync-time model built in fetchGoalFeed, or null when
     * the mapper returns a different type.
     */
    val goalCompletionLiveData = MutableLiveData<LastSyncTimeUiModel?>()
    /**
     * The SingleEvent-wrapped fields carry one-off outcomes. The plain fields above hold the
     * current screen state.
     */
    val joinResultLiveData = MutableLiveData<SingleEvent<Boolean>>()
    val quitResultLiveData = MutableLiveData<SingleEvent<Boolean>>()
    val allowanceLiveData = MutableLiveData<SingleEvent<Boolean>>()
    val connectionErrorLiveData = MutableLiveData<SingleEvent<Boolean>>()
    val scheduleEventLiveData = MutableLiveData<SingleEvent<GoalScheduleUiModel>>()
    /**
     * In this class it is only ever set to false: after fetchGoalFeed terminates, or when a reload
     * finds no joined goal.
     */
    val loadingLiveData = MutableLiveData<Boolean>(false)
    /**
     * Set true after a join or after a feed emission is rendered. Set false when a catalog-goal
     * load starts.
     */
    val successLiveData = MutableLiveData<Boolean>(false)
    val completionMessageEventLiveData = MutableLiveData<SingleEvent<GoalCompletionMessageUiModel>>()
    val errorReporter = ErrorQueueImpl()

    /**
     * The Application must implement the aliased FactoryProvider, otherwise the cast throws
     * ClassCastException during construction.
     */
    init {
        (app as GoalsComponentProvider).goalsComponent().inject(this)
    }

    /**
     * Only a tracked goal whose hasTargetType() is true gets a real check, and its
     * usesStepTracking() value is passed along. Every other case, including a null trackedGoal,
     * resolves at once to Allowed.
     */
    private fun checkTrackerConnection(): Single<GoalAllowanceResult> {
        return if (trackedGoal?.hasTargetType() == true) {
            checkTrackerConnectionUseCase
                .checkAllowance(trackedGoal?.usesStepTracking() ?: false)
                .observeOn(AndroidSchedulers.mainThread())
        } else {
            Single.just(GoalAllowanceResult.Allowed)
        }
    }

    fun setGoalSchedule(uiModel: GoalScheduleUiModel) {
        // Turns the chosen time and weekday into the instant of their next occurrence, which is
        // sent as the schedule.
        val calendar = CalendarHelper.nextOccurrenceInstant(uiModel.time, uiModel.dayOfWeek)
        // Captured before the request so the error path can write this value back.
        val previousValue = scheduleLiveData.value
        // On failure, reportError runs with relaxLoading false, so the detail row is left alone
        // and only the schedule value is restored.
        pendingSubscription = setGoalScheduleUseCase.setGoalSchedule(SetGoalScheduleUseCase.Params(uiModel.key, calendar, uiModel.isReminderOn, joinedGoal?.reminderFrequency))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { goalSchedule ->
                    joinedGoal = joinedGoal?.copy(schedule = goalSchedule)
                    // The cached joinedGoal is copied with the new schedule first, so a later
                    // join-free read such as reminderFrequency stays in step with what is shown.
                    scheduleLiveData.value = GoalUiModelMapper(appContext).toScheduleUiModel(goalSchedule)
                },
                { throwable -> reportError(throwable, false).also { scheduleLiveData.value = previousValue } }
            )
    }

    /**
     * The join Single is flatMapped into the joined-goals observable, and every emission is mapped
     * back to the same joined goal. The success block therefore runs once per emission and
     * re-renders that goal each time.
     */
    fun joinGoal(activity: Int?) {
        connectionSubscription = joinGoalUseCase.joinGoal(JoinGoalUseCase.JoinGoalParams(trackedGoal, activity))
            .flatMapObservable { goal -> joinedGoalsUseCase().map { goal } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { joinedGoal ->
                    this.joinedGoal = joinedGoal
                    detailsLiveData.value = GoalUiModelMapper(appContext).map(joinedGoal)
                    joinResultLiveData.value = SingleEvent(true)
                    successLiveData.value = true
                    // A schedule event is only posted when the mapper returns a non-null schedule
                    // model.
                    val scheduleEvent = GoalUiModelMapper(appContext).toScheduleUiModel(joinedGoal.schedule)
                    scheduleEvent?.let { scheduleEventLiveData.value = SingleEvent(it) }
                },
                { throwable ->
                    AppLog.logException(throwable)
                    // This error path uses ErrorToUiModelMapper and does not touch
                    // detailsLiveData, so the current content stays on screen.
                    val uiModel = ErrorToUiModelMapper().toUiModel(throwable)
                    errorReporter.addError(uiModel).loadNextErrorEvent()
                }
            )
    }

    /**
     * Checks the goal through quitGoalUseCase with the current joinedGoal id, then follows the
     * joined-goals observable. Each emission re-routes the screen by the goal's key.
     */
    fun quitGoal() {
        quitGoalSubscription = quitGoalUseCase.isGoalActive(joinedGoal?.id)
            .flatMapObservable { joinedGoalsUseCase() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The default handleLoadingState shows the placeholder, then reloads according
                    // to the goal's new calendar status.
                    routeGoalState(joinedGoal?.key)
                    quitResultLiveData.value = SingleEvent(true)
                },
                { error ->
                    AppLog.logException(error)
                    // On failure the screen is re-routed without the placeholder, so existing
                    // content stays until fresh data arrives.
                    routeGoalState(joinedGoal?.key, handleLoadingState = false)
                    val errorModel = ErrorMapper().toErrorModel(error, false)
                    errorReporter.addError(errorModel).loadNextErrorEvent()
                }
            )
    }

    /**
     * Reloads by the joined goal's id. When invalidateCache is true, the cached entry for the
     * joined-and-completed goals endpoint is dropped first. The placeholder is never shown here.
     */
    fun reloadJoinedGoal(invalidateCache: Boolean = true) {
        joinedGoal?.id?.let { goalKey ->
            if (invalidateCache) {
                QueryCache.instance.invalidate(ApiEndpoint.GET_JOINED_AND_COMPETED_GOALS)
            }
            fetchGoalFeed(dataSource = { getJoinedGoalByIdUseCase.getGoalById(goalKey) }, handleLoadingState = false)
        } ?: run {
            loadingLiveData.value = false
        }
    }

    /**
     * On a device without a step sensor this does nothing: no join, no event and no error.
     */
    fun resumeJoinedGoal(activity: Activity, key: Int?) {
        val hasSensor = StepTrackerService.hasStepSensor()
        if (hasSensor) {
            StepTrackerService.enableTracking(activity)
            joinGoal(key)
        }
    }

    fun loadGoalById(key: String?, handleLoadingState: Boolean = true) {
        // The flag only controls whether the placeholder row is shown; the cache is not touched
        // here.
        fetchGoalFeed(dataSource = { getJoinedGoalByIdUseCase.getGoalById(key) }, handleLoadingState = handleLoadingState)
    }

    /**
     * Looks up the goal's calendar status and hands off to one of three loaders. AVAILABLE and
     * ACTIVE have their own loaders, and any other status loads the ineligible card.
     */
    fun routeGoalState(goalKey: String?, handleLoadingState: Boolean = true) {
        if (handleLoadingState) {
            detailsLiveData.value = SpacerRow()
        }
        // Disposes any earlier status lookup or catalog stream, so a stale result cannot overwrite
        // the row for this key.
        goalDetailsSubscription?.dispose()

        goalDetailsSubscription = getCatalogGoalAvailabilityUseCase.getAvailableGoal(goalKey)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { calendarStatus ->
                    when (calendarStatus) {
                        CalendarStatus.AVAILABLE -> loadAvailableGoal(goalKey)
                        CalendarStatus.ACTIVE -> loadActiveGoal(goalKey)
                        else -> loadIneligibleGoal(goalKey)
                    }
                },
                { error -> reportError(error) }
            )
    }

    /**
     * Goes through fetchGoalFeed, so the load is tracked in joinedGoalsSubscription and shows the
     * placeholder again by default.
     */
    private fun loadActiveGoal(goalKey: String?) {
        fetchGoalFeed(dataSource = { getActiveJoinedGoalByKeyUseCase.getGoalByKey(goalKey) })
    }

    private fun loadAvailableGoal(goalKey: String?) {
        successLiveData.value = false
        // This also disposes the status-lookup Single that called this method; that Single has
        // already delivered its value.
        goalDetailsSubscription?.dispose()
        goalDetailsSubscription = getAvailableCatalogGoalUseCase.observeCatalogGoal(goalKey)
            .observeOn(AndroidSchedulers.mainThread())
            .map { goal ->
                trackedGoal = goal
                // The work happens inside map and the success callback is empty. A null mapping
                // falls back to EmptyUiModel.
                detailsLiveData.value = GoalsCardMapper(appContext).map(goal) ?: EmptyUiModel()
            }
            .subscribe(
                { },
                { error -> reportError(error) }
            )
    }

    private fun loadIneligibleGoal(goalKey: String?) {
        successLiveData.value = false
        goalDetailsSubscription?.dispose()
        goalDetailsSubscription = getIneligibleCatalogGoalUseCase.getCatalogGoal(goalKey)
            .observeOn(AndroidSchedulers.mainThread())
            .map { goal ->
                trackedGoal = null
                detailsLiveData.value = GoalsCardMapper(appContext).map(goal) ?: EmptyUiModel()
            }
            .subscribe(
                { },
                { error -> reportError(error) }
            )
    }

    /**
     * Converts the calendar day models and sends them with the joined goal's id and a true flag.
     * The goal returned by the use case replaces the detail row.
     */
    fun updateCalendarDays(calendarDayUiModels: List<CalendarDateUiModel>) {
        checkInSubscription = checkInGoalUseCase.checkInGoal(
            CheckInGoalUseCase
                .CheckInGoalParams(joinedGoal?.id, GoalCalendarMapper.toDayUiModels(calendarDayUiModels), true)
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { joinedGoal ->
                    detailsLiveData.value = GoalUiModelMapper(appContext).map(joinedGoal)
                },
                { error ->
                    AppLog.logException(error)
                    // Logs the error and queues it with action = false, leaving the detail row as
                    // it is.
                    errorReporter.addError(ErrorMapper().toErrorModel(error, action = false))
                        .loadNextErrorEvent()
                }
            )
    }

    override fun onCleared() {
        // goalDetailsSubscription and joinedGoalsSubscription are disposed here as well, so those
        // loads stop when the ViewModel is cleared.
        goalDetailsSubscription?.dispose()
        joinedGoalsSubscription?.dispose()
        // The remaining five subscriptions are disposed too, so none of them writes LiveData after
        // clearing.
        pendingSubscription?.dispose()
        connectionSubscription?.dispose()
        checkInSubscription?.dispose()
        quitGoalSubscription?.dispose()
        messageSeenSubscription?.dispose()
    }

    /**
     * Each allowance result leads to a different outcome: Allowed starts joinGoal, NotAllowed
     * posts a connection-error event, and RequiresStepTracking posts an allowance event for the
     * view.
     */
    fun checkAllowanceAndJoin(key: Int?) {
        connectionSubscription = checkTrackerConnection()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    when (result) {
                        GoalAllowanceResult.Allowed -> joinGoal(key)
                        GoalAllowanceResult.NotAllowed -> connectionErrorLiveData.value = SingleEvent(true)
                        GoalAllowanceResult.RequiresStepTracking -> allowanceLiveData.value = SingleEvent(true)
                    }
                },
                { error ->
                    AppLog.logException(error)
                    errorReporter.addError(ErrorMapper().toErrorModel(error))
                        .loadNextErrorEvent()
                }
            )
    }

    /**
     * Only Allowed joins. Any other result re-routes by trackedGoal's key without the placeholder.
     * An error is queued and then re-routes with the placeholder.
     */
    fun checkAllowanceAndRetry(key: Int?) {
        connectionSubscription = checkTrackerConnection()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    when (result) {
                        GoalAllowanceResult.Allowed -> joinGoal(key)
                        else -> routeGoalState(trackedGoal?.key, handleLoadingState = false)
                    }
                },
                { error ->
                    AppLog.logException(error)
                    errorReporter.addError(ErrorMapper().toErrorModel(error))
                        .loadNextErrorEvent()
                    routeGoalState(trackedGoal?.key)
                }
            )
    }

    /**
     * Fetches a joined goal, expands it into a list of domain models, appends the completion
     * message when one exists, and renders each item by its type. For example, an active
     * automatic-tracking goal with a sync record and a message becomes [goal, sync, message],
     * which produces three LiveData writes before successLiveData turns true.
     */
    private fun fetchGoalFeed(dataSource: () -> Single<JoinedGoalDetails>, handleLoadingState: Boolean = true) {
        if (handleLoadingState) {
            detailsLiveData.value = SpacerRow()
        }
        // Only one feed runs at a time; starting a new one disposes the previous one.
        joinedGoalsSubscription?.dispose()
        joinedGoalsSubscription = dataSource()
            .flatMapObservable { joinedGoal ->
                buildJoinedGoalModels(joinedGoal)
                    .flatMapSingle { modelList -> getGoalCompletionMessageUseCase.getCompletionMessage(joinedGoal)
                        .map { message -> if (message.isEmpty) modelList else modelList.plus(message.value) }
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { items ->
                items.forEach { item ->
                    when (item) {
                        is JoinedGoalDetails -> {
                            // Storing the fetched goal here gives quit, schedule, check-in and
                            // reload the latest id and schedule to work with.
                            joinedGoal = item
                            detailsLiveData.value = GoalUiModelMapper(appContext).map(item) ?: EmptyUiModel()
                        }

                        is TrackersLastSyncDomainModel -> {
                            val lastSyncTimeUiModel = LastSyncDomainMapper(appContext).map(item)
                            // The cast yields null when the mapper returns any other type, which
                            // clears the value.
                            goalCompletionLiveData.value = lastSyncTimeUiModel as? LastSyncTimeUiModel
                        }

                        is MessageUiModel -> {
                            val message = GoalUiModelMapper(appContext).map(item) as? GoalCompletionMessageUiModel
                            message?.let {
                                // Posted only when the mapped message is a
                                // GoalCompletionMessageUiModel.
                                completionMessageEventLiveData.setValue(SingleEvent(it))
                            }
                        }
                    }
                }
                // Set after every item is handled. doAfterTerminate then clears loadingLiveData on
                // both completion and error.
                successLiveData.value = true
            }
            .doAfterTerminate { loadingLiveData.value = false }
            .subscribe(
                { },
                { error -> reportError(error) }
            )
    }

    /**
     * Only a goal that is both automatic-tracking and active waits on the trackers stream. Each
     * emission gives the goal plus the first tracker item, or the goal alone if that item is
     * missing or of another type. Any other goal emits a one-item list once.
     */
    private fun buildJoinedGoalModels(joinedGoal: JoinedGoalDetails): Observable<List<DomainModel>> {
        return if (joinedGoal.isAutomaticTrackingGoal && joinedGoal.isActive()) {
            trackersLastSyncTimeUseCase()
                .map { tracker ->
                    listOfNotNull(joinedGoal, tracker.items.firstOrNull() as? TrackersLastSyncDomainModel)
                }
        } else {
            Observable.just(listOf(joinedGoal))
        }
    }

    /**
     * With relaxLoading true, the placeholder or old content is replaced by EmptyUiModel before
     * the error is queued.
     */
    private fun reportError(e: Throwable, relaxLoading: Boolean = true) {
        AppLog.logException(e)
        if (relaxLoading) {
            detailsLiveData.value = EmptyUiModel()
        }
        errorReporter.addError(ErrorMapper().toErrorModel(e)).loadNextErrorEvent()
    }

    /**
     * Posts the seen state as the pair (messageId, false). On completion it reloads the joined
     * goal without invalidating the cache. Errors are only logged.
     */
    fun markMessageSeen(messageId: String) {
        messageSeenSubscription = postMessageSeenUseCase.execute(Pair(messageId, false))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { reloadJoinedGoal(false) }
            .subscribe(
                { },
                { error ->
                    AppLog.logException(error)
                }
            )
    }
}
