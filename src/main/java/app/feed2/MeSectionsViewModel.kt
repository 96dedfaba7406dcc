/*
 * Builds and serves the "me" page and its side signals. loadData fetches page sections, flattens
 * their items, maps each one through the first injected mapper that accepts it, and publishes the
 * rows to uiModels. In parallel it publishes a what's-new flag, a pending deeplink and goal
 * completion messages, and sends errors into the shared ErrorQueue. Spacer placeholder lists stand
 * in for rows while loading or after an empty or failed load. Subscriptions tied to a page load
 * live in disposables, which each loadData clears; one-off requests live in requestDisposables;
 * onCleared clears both.
 */
package app.feed2

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.errors2.ErrorMapper
import app.errors2.ErrorQueue
import app.errors2.ErrorQueueImpl
import app.di2.InjectorProvider as MeComponentProvider
import app.error.WrappedException
import app.goal.ui.GoalProgressUiModel
import app.goals.model2.JoinedGoalUiModel
import app.ids.R
import app.score.AdviceItemMapper
import app.score.DrawerUiModelFactory
import app.score.SingleEvent
import app.ui.snackbar.SnackbarErrorMessageUiModel
import app.cache.QueryCache
import com.norvolio.goalDetails.ui.models.GoalCompletionMessageUiModel
import com.ralnoto.tracker.legacy.track.StepTrackerService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.legacy.utils.PermissionHelper
import domain.DomainModel
import goal.ui.GoalUiModelMapper
import goals.CheckInGoalUseCase
import goals.ui.card.GoalItemCardMapper
import sections.PageSectionLoader
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ui.row.SpacerRow
import ui.row.ToggleRow
import ui.row.UiModel
import profile2.UpdateAvatarHrefUseCase
import messages.PostMessageCompletedUseCase
import messages.PostMessageSeenUseCase
import whatsnew.WhatsNewMessagesUseCase
import talrolix.DismissTalroLixUseCase
import talrolix.SetTalroLixCompletedUseCase
import pendingintent.PendingIntentProvider
import photo.ImageDownloadService
import photo.ProfilePhotoController
import api.ApiEndpoint
import sync.SyncScheduler
import app.util.TaskNames
import actionlinks.ActionLinksUiModel
import goalmessages.GoalLevelUiModel

/**
 * The Application must implement the injector provider interface, because init casts it and
 * injects the lateinit fields, so they are only usable after construction.
 */
class MeSectionsViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * Holds only the latest check-in; every check-in, including this one, is also added to
     * requestDisposables.
     */
    private var disposable: Disposable? = null

    /**
     * uiModels is compared to this list and to the idle list with ==, which is how loadData and
     * finishLoading tell whether placeholders are on screen.
     */
    private val uiModelsLoadingPlaceholders: List<SpacerRow>

    private val uiModelsIdlePlaceholders: List<SpacerRow>

    /**
     * Starts as the loading placeholders, so a first non-refresh loadData leaves them in place
     * until results arrive.
     */
    val uiModels: MutableLiveData<List<UiModel>>

    val hasWhatsNewMessages = MutableLiveData<SingleEvent<Boolean>>()

    /**
     * Receives the data string of a pending deeplink intent.
     */
    val deeplink = MutableLiveData<String>()

    val goalCompletionMessage = MutableLiveData<SingleEvent<GoalCompletionMessageUiModel>>()

    /**
     * True from the start of loadData until the page stream delivers a result or an error.
     */
    val isLoading = MutableLiveData<Boolean>(false)

    /**
     * Cleared at the start of every loadData, which cancels the previous load and its side streams
     * before new ones start.
     */
    private val disposables = CompositeDisposable()

    /**
     * Fire-and-forget posts and check-ins; a reload does not clear these, only onCleared does.
     */
    private val requestDisposables = CompositeDisposable()

    val events: ErrorQueue = ErrorQueueImpl()

    @Inject lateinit var preferencesManager: Preferences

    @Inject lateinit var updateAvatarHrefInPreferencesUseCase: UpdateAvatarHrefUseCase

    @Inject lateinit var whatsNewMessagesUseCase: WhatsNewMessagesUseCase

    @Inject lateinit var postMessageSeenUseCase: PostMessageSeenUseCase

    @Inject lateinit var postMessageCompletedUseCase: PostMessageCompletedUseCase

    @Inject lateinit var updateTalroLixMessageUseCase: DismissTalroLixUseCase

    @Inject lateinit var postTalroLixMessageSeenUseCase: SetTalroLixCompletedUseCase

    @Inject lateinit var buildMePageUseCase: PageSectionLoader

    /**
     * Order matters: mapToUiModel uses the first mapper that returns non-null.
     */
    @Inject lateinit var uiModelMappers: List<@JvmSuppressWildcards AdviceItemMapper>

    @Inject lateinit var goalCheckInUseCase: CheckInGoalUseCase

    @Inject lateinit var getPendingActionUseCase: PendingIntentProvider

    @Inject lateinit var getGoalCompletionMessagesUseCase: GoalLevelUiModel

    init {
        // Ten spacer rows for each state; the idle factory receives false.
        uiModelsLoadingPlaceholders = List(10, DrawerUiModelFactory.loadingSpacerFactory())

        uiModelsIdlePlaceholders = List(10, DrawerUiModelFactory.idleSpacerFactory(false))

        uiModels = MutableLiveData<List<UiModel>>(uiModelsLoadingPlaceholders)
        (app as MeComponentProvider).injector.inject(this)
    }

    /**
     * useCache is a local captured by the lambdas below and passed to handleError. With
     * refresh=true the cache is invalidated and useCache stays false until a page result arrives,
     * so earlier errors are unwrapped. With refresh=false it is true from the start.
     */
    fun loadData(refresh: Boolean = false) {
        var useCache = false
        if (refresh) {
            QueryCache.instance.invalidate(*ApiEndpoint.values())
        } else {
            useCache = true
        }

        isLoading.value = true
        // Idle placeholders mean the last load ended empty or failed, so loading placeholders are
        // shown again. Otherwise a refresh keeps the real rows but runs markUiModelsSeen on them.
        if (uiModels.value == uiModelsIdlePlaceholders) {
            uiModels.value = uiModelsLoadingPlaceholders
        } else if (refresh) {
            uiModels.value = markUiModelsSeen()
        }

        disposables.clear()
        disposables.add(updateAvatarHrefInPreferencesUseCase.updateAvatarHref())

        val mePageDisposable = buildMePageUseCase("me_page")
            .map { deferredCollections ->
                val results = ArrayList<DomainModel>()
                // Items are flattened in collection order, and that order becomes the row order.
                for (domainCollection in deferredCollections) {
                    results.addAll(domainCollection.items)
                }

                val uiModelList = ArrayList<UiModel>()
                // Items that no mapper accepts are dropped here; mapToUiModel logs them.
                for (result in results) {
                    val uiModel = mapToUiModel(result)
                    if (uiModel != null) {
                        uiModelList.add(uiModel)
                    }
                }

                // An empty result is returned as-is, and the subscriber then leaves uiModels
                // untouched.
                if (uiModelList.isEmpty()) {
                    return@map uiModelList
                }
                val goalItem = uiModelList.firstOrNull { it is GoalProgressUiModel || it is JoinedGoalUiModel}
                val actionLinksItem = uiModelList.firstOrNull { it is ActionLinksUiModel }
                // without any goal on the page, an empty action links section is dropped
                if ((actionLinksItem == null || (actionLinksItem as ActionLinksUiModel).actionLinks.isEmpty()) && goalItem == null) {
                    // Example: [ActionLinks(empty), Advice] loses the links row, but
                    // [ActionLinks(empty), JoinedGoal] keeps it. When actionLinksItem is null,
                    // remove finds nothing and the list is unchanged.
                    uiModelList.remove<UiModel?>(actionLinksItem)
                }

                uiModelList
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ results ->
                finishLoading()
                // Skipping an empty result means finishLoading has already swapped loading
                // placeholders for idle ones, or earlier rows stay visible.
                if (results.isNotEmpty()) {
                    uiModels.value = results
                }
                events.loadNextErrorEvent()
                // After a successful load, errors later reported by the error stream below are
                // passed to handleError with useCache true, so they are not unwrapped.
                useCache = true
                // Catalog checks run after each successful page load.
                syncMissingCatalogs()
            }) { throwable ->
                finishLoading()
                handleError(throwable, useCache)
                events.loadNextErrorEvent()
        }
        disposables.add(mePageDisposable)

        // Only an onError notification carries a non-null error, so handleError runs when this
        // stream terminates with an error; the subscriber ignores the items emitted.
        val errorDisp = buildMePageUseCase.getErrors()
            .toFlowable(BackpressureStrategy.LATEST)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEach {
                it.error?.let {
                    handleError(it, useCache)
                }
            }
            .subscribe({

            }, { e ->
                AppLog.logException(e)
            })
        disposables.add(errorDisp)

        val whatsNewDisp = whatsNewMessagesUseCase
            .execute()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // True when the use case returns any messages.
                hasWhatsNewMessages.value = SingleEvent(it.isNotEmpty())
            }, { e -> AppLog.logException(e) })
        disposables.add(whatsNewDisp)

        val deeplinkDisposable = getPendingActionUseCase.getPendingIntents()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only intents with this action count. Clearing data afterwards means a later read
                // of the same intent finds nothing and does not publish the deeplink again.
                if (it != null && it.action == "PENDING_DEEPLINK_ACTION") {
                    if (it.data != null) {
                        deeplink.value = it.data.toString()
                        it.data = null
                    } else {
                        AppLog.logInfo("MeSectionsViewModel: Missing intent data for deeplink action")
                    }

                }
            }, { e -> AppLog.logException(e)})
        disposables.add(deeplinkDisposable)

        val goalCompletionDisposable = getGoalCompletionMessagesUseCase
            .execute()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ messages ->
                messages.map {
                    // Each message is mapped on its own, and only completion messages are
                    // published, each one setting the value in turn.
                    val result = GoalUiModelMapper(app).map(it)
                    if (result is GoalCompletionMessageUiModel) {
                        goalCompletionMessage.value = SingleEvent(result)
                    }
                }
            }, {e -> AppLog.logException(e)})
        disposables.add(goalCompletionDisposable)

        // A full drawer index sync is scheduled on every call, whatever the load's outcome.
        SyncScheduler.schedule(getApplication(), TaskNames.createDefault("SYNC_DRAWER_INDEXES_FULL_TASK"))
    }

    fun createImageHelper(
        activity: AppCompatActivity,
        imageDownloadService: ImageDownloadService
    ): ProfilePhotoController {
        // Passes the shared events queue, so photo errors reach the same queue as page errors.
        return ProfilePhotoController(activity, imageDownloadService, events)
    }

    fun joinGoal(goalId: String) {
        // Marks the row as checked in before the request runs; the error branch reverts it.
        setGoalJoining(goalId, true)
        // This is held outside disposables so that a reload clearing them does not cancel a
        // check-in in flight. Each check-in is also tracked with the other one-off requests, so
        // every one is disposed when the view model is cleared.
        disposable = goalCheckInUseCase.checkInGoal(CheckInGoalUseCase.CheckInGoalParams(goalId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ joinedGoalDomainModel ->
                replaceGoalInList(joinedGoalDomainModel, goalId)
            }, {
                e -> run{
                    AppLog.logException(e)
                    setGoalJoining(goalId, false)
                    // Unlike page errors, the error model here is built with the flag false, and
                    // the next error event is shown at once.
                    events.addError(ErrorMapper().toErrorModel(e, false)).loadNextErrorEvent()
                }
            }).also { requestDisposables.add(it) }
    }

    /**
     * A null contentId sends nothing; the same holds for the seen and unseen variants below.
     */
    fun markMessageCompleted(contentId: String?) {
        contentId?.let {
            requestDisposables.add(postMessageCompletedUseCase.execute(contentId)
                .subscribe({
                    //noop success
                }, {
                    AppLog.logException(it)
                }))
        }
    }

    fun markMessageUnseen(contentId: String?) {
        contentId?.let {
            // The boolean in the pair selects the state, so false marks the message unseen and
            // markMessageSeen sends true.
            requestDisposables.add(postMessageSeenUseCase.execute(Pair(contentId, false))
                .subscribe({
                    // noop success
                }, { t: Throwable -> AppLog.logException(t) })
            )
        }
    }

    fun markMessageSeen(contentId: String?) {
        contentId?.let {
            requestDisposables.add(postMessageSeenUseCase.execute(Pair(contentId, true))
                .subscribe({
                    // noop success
                }, { t: Throwable -> AppLog.logException(t) })
            )
        }
    }

    fun markTalroLixSeen(contentId: String?) {
        contentId?.let {
            requestDisposables.add(postTalroLixMessageSeenUseCase.execute(Pair(contentId, true))
                .subscribe({
                    // noop success
                }, { t: Throwable -> AppLog.logException(t) })
            )
        }
    }

    fun onPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Reset for any request code, before the code is checked.
        preferencesManager.requestingPermissions = false
        if (PermissionHelper.isActivityRecognitionCode(requestCode)) {
            // When activity recognition is denied, step tracking is turned off and a snackbar
            // error is queued and shown.
            if (!PermissionHelper.hasGrantedResult(grantResults)) {
                StepTrackerService.setTrackingEnabled(getApplication(), false)
                events.addError(
                    SnackbarErrorMessageUiModel(
                        R.string.msg_step_tracking_perm_denied
                    )
                )
                events.loadNextErrorEvent()
            }
        }
    }

    fun dismissTalroLixMessage(key: String) {
        requestDisposables.add(updateTalroLixMessageUseCase.dismissMessage(key).subscribe({
            // noop success
        }, { t: Throwable -> AppLog.logException(t) }))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        requestDisposables.clear()
        // requestDisposables has usually disposed this one already, and disposing it again has no
        // further effect.
        disposable?.dispose()
    }

    private fun finishLoading() {
        isLoading.value = false
        // Only loading placeholders are replaced; real rows or idle placeholders stay as they are.
        if (uiModels.value == uiModelsLoadingPlaceholders) {
            uiModels.value = uiModelsIdlePlaceholders
        }
    }

    private fun setGoalJoining(goalId: String, isJoining: Boolean) {
       uiModels.value?.let { models ->
           uiModels.value = models.map {
               // Only JoinedGoalUiModel rows with a matching id change; a goal shown as a
               // GoalProgressUiModel is left alone.
               if (it is JoinedGoalUiModel && it.id == goalId) {
                   it.copy(isTodayCheckedIn = isJoining)
               } else {
                   it
               }
           }
       }
    }

    private fun replaceGoalInList(goal: DomainModel, oldGoalId: String) {
       uiModels.value?.let { models ->
           val newGoal = GoalItemCardMapper(app).map(goal)
           // The matched row is swapped for the card mapped from the check-in result; mapNotNull
           // drops it if that card is null.
           uiModels.value = models.mapNotNull {
               if (it is JoinedGoalUiModel && it.id == oldGoalId) {
                   newGoal
               } else {
                   it
               }
           }
       }
    }

    private fun handleError(throwable: Throwable, useCache: Boolean) {
        AppLog.logException(throwable)
        // Example: with useCache false, a WrappedException with a cause is parsed by its cause;
        // with useCache true, or with no cause, the exception itself is parsed.
        val toParse = if (throwable is WrappedException && !useCache) {
            throwable.cause ?: throwable
        } else {
            throwable
        }
        events.addError(ErrorMapper().toErrorModel(toParse))
    }

    private fun mapToUiModel(domainModel: DomainModel): UiModel? {
        // Returns from inside forEach at the first non-null mapping, so later mappers never see
        // that item.
        uiModelMappers.forEach { s ->
            val uiModel = s.map(domainModel)
            if (uiModel != null) {
                return uiModel
            }
        }
        AppLog.logInfo("mapToUiModel: no UiModel mapper found for $domainModel")
        return null
    }

    private fun markUiModelsSeen(): List<UiModel>? {
        // Calls onCheckedChanged(true) on every ToggleRow and keeps the same instances, but
        // returns a new list for uiModels to publish.
        return uiModels.value?.map { uiModel ->
            if (uiModel is ToggleRow) {
                uiModel.onCheckedChanged(true)
                uiModel
            } else {
                uiModel
            }
        }
    }

    private fun syncMissingCatalogs() {
        // Each catalog sync is scheduled only when the local store lacks that catalog, so repeated
        // loads do not queue them again once the data is present.
        if (!LocalDataStore.hasActivities()) {
            SyncScheduler.schedule(getApplication(), TaskNames.createDefault("SYNC_CATALOG_ACTIVITIES_TASK"))
        }

        if (!LocalDataStore.hasAchievements()) {
            SyncScheduler.schedule(getApplication(), TaskNames.createDefault("SYNC_CATALOG_ACHIEVEMENTS_TASK"))
        }
    }

    companion object
}
