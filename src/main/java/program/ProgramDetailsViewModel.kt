/*
 * Loads one program's details and turns them into the row list, title and messages that the
 * program screen observes. loadProgram subscribes to the use case, cancels any earlier request,
 * and on the main thread routes the result by program type. For general programs it caches the
 * header and both session lists, so updateSessionsStatus can rebuild the rows for the chosen tab
 * without reloading. Failures replace the rows with the empty state and queue an error event. The
 * use case and mapper are injected in init, before any load can run.
 */
package program

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.di4.ComponentProvider
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import app.events.EventUiMapper
import app.ids.R
import app.program.details.ProgramDescriptionDomainModel
import app.program.details.ProgramDetailsUseCase
import app.programs9.ProgramType
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import programs.EmptyItemModel
import programs.ProgramItemModel
import programs.ProgramSessionsStatusSelectorUiModel
import programs.ui.ProgramMapper
import ui.row.LayoutRow
import ui.row.UiModel

class ProgramDetailsViewModel(
    val app: Application,
) : AndroidViewModel(app) {

    @Inject
    lateinit var programDetailsUseCase: ProgramDetailsUseCase

    @Inject
    lateinit var programUiMapper: ProgramMapper

    /**
     * Holds the current subscription; it is disposed on reload and when the view model is cleared.
     */
    private var disposable: Disposable? = null

    /**
     * Cached so tab switches can rebuild the list; null until a successful ARTICLE or general-type
     * load.
     */
    private var details: ProgramItemModel? = null
    private var pastSessionItems: List<UiModel> = emptyList()
    private var upcomingSessionItems: List<UiModel> = emptyList()
    private var sessionsStatus: ProgramSessionsStatusSelectorUiModel =
        ProgramSessionsStatusSelectorUiModel(ProgramSessionsStatusSelectorUiModel.SessionStatus.UPCOMING)

    /**
     * Shown from construction until the first result; the error path swaps in emptyStateItems
     * instead.
     */
    private val placeholderItems = listOf(LayoutRow(R.layout.requesting_data))
    private val emptyStateItems = listOf(LayoutRow(R.layout.requesting_data, false))

    val statusNotifier = ErrorQueueImpl()
    val uiModels = MutableLiveData<List<UiModel>>(placeholderItems)
    val descriptionLiveData = MutableLiveData<String>()
    val messageLiveData = MutableLiveData<String>()

    /**
     * The Application must implement ComponentProvider, otherwise this cast throws while the view
     * model is being created.
     */
    init {
        (app as ComponentProvider).component.inject(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun loadProgram(id: String, byKey: Boolean = false) {
        // Dropping the earlier subscription means only the latest load can write to the LiveData.
        disposable?.dispose()
        val single = programDetailsUseCase(Pair(id, byKey))
        disposable = single
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (it.program.type) {
                        ProgramType.ARTICLE -> {
                            details = programUiMapper.map(it.program, app)
                            uiModels.value = listOf(details!!)
                        }
                        // Partner programs only emit their id; the row list keeps whatever it
                        // showed before.
                        ProgramType.PARTNER -> {
                            messageLiveData.value = it.program.id
                        }
                        else -> {
                            details = programUiMapper.map(it.program, app)
                            descriptionLiveData.value = details?.title ?: ""
                            updateSections(it)
                            // Row order is header, status selector, then the session rows for the
                            // currently selected status.
                            uiModels.value = listOf(details!!, sessionsStatus, *getSessionItemsArray())
                        }
                    }
                },
                {
                    AppLog.logException(it)
                    uiModels.value = emptyStateItems
                    statusNotifier.addError(ErrorMapper().toErrorModel(it))
                    statusNotifier.loadNextErrorEvent()
                }
            )
    }

    fun updateSections(description: ProgramDescriptionDomainModel) {
        val mapper = EventUiMapper(app)
        // A null session list leaves the previous items in place; an empty one becomes a single
        // EmptyItemModel, so zero past sessions shows one empty row under the past tab.
        description.pastSessions?.let { mapper.toUiModels(it).list }?.let {
            pastSessionItems = it.takeIf { it.isNotEmpty() } ?: listOf(EmptyItemModel())
        }
        description.upcomingSessions?.let { mapper.toUiModels(it).list }?.let {
            upcomingSessionItems = it.takeIf { it.isNotEmpty() } ?: listOf(EmptyItemModel())
        }
    }

    fun updateSessionsStatus(sessionsStatus: ProgramSessionsStatusSelectorUiModel.SessionStatus) {
        this.sessionsStatus = ProgramSessionsStatusSelectorUiModel(sessionsStatus)
        // Before a load sets details, only the status is stored and the rows stay unchanged.
        details?.let {
            uiModels.value = listOf(it, this.sessionsStatus, *getSessionItemsArray())
        }
    }

    /**
     * Any status other than UPCOMING selects the past sessions; the array form feeds the spread in
     * listOf.
     */
    private fun getSessionItemsArray() =
        (if (sessionsStatus.sessionStatus == ProgramSessionsStatusSelectorUiModel.SessionStatus.UPCOMING) upcomingSessionItems else pastSessionItems).toTypedArray()
}
