/*
 * Loads the upcoming and past program lists on an IO thread, maps domain items to UI models, and
 * publishes the current ProgramsListsUiModel with its status selector through uiState on the main
 * thread. Both lists start as pageSize spacer placeholders. loadAllPrograms replaces both lists,
 * while loadPastPrograms and loadUpcomingPrograms each append one page to a single list and switch
 * the selector to that list. Every subscription is tracked in one CompositeDisposable, which is
 * disposed when the view model is cleared. Failures are logged, mapped to error models and queued
 * on eventBus.
 */
package ui.programs2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import app.programs3.CombinedProgramsUseCase
import app.programs3.GetPastProgramsUseCase
import app.programs3.GetUpcomingProgramsUseCase
import com.ralnoto.tracker.R
import com.ralnoto.tracker.legacy.utils.AppLog.logException
import app.di4.ComponentProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import mapper.ProgramsUiMapper
import programs2.AllProgramsListsDomainModel
import programs2.EmptyProgramsModel
import programs2.ProgramsListDomainModel
import programs4.ProgramStatusSelectorUiModel
import programs4.ProgramsListsUiModel
import ui.row.SpacerRow

class ProgramsListViewModel(val app: Application) : AndroidViewModel(app) {

    @Inject
    lateinit var getProgramsListsUseCase: CombinedProgramsUseCase
    @Inject
    lateinit var getMorePastProgramsUseCase: GetPastProgramsUseCase
    @Inject
    lateinit var getMoreUpcomingProgramsUseCase: GetUpcomingProgramsUseCase
    @Inject
    lateinit var programsUiMapper: ProgramsUiMapper

    private val disposables = CompositeDisposable()

    /**
     * Handle of the latest past-page load, so that a new past load can cancel just that one.
     */
    private var pastLoad: Disposable? = null

    private var upcomingLoad: Disposable? = null

    /**
     * Used both as the page size sent to every use case and as the number of placeholder rows.
     */
    val pageSize = 10

    private val placeholderItems=(0 until pageSize).map { SpacerRow(R.color.eventSpacer, 0) }
    /**
     * Differs from placeholderItems only in the third SpacerRow argument. It replaces both lists
     * after a failed full load.
     */
    private val secondPlaceholderItems=(0 until pageSize).map { SpacerRow(R.color.eventSpacer, 0,false) }


    private var uiModel = ProgramsListsUiModel(placeholderItems, placeholderItems)
    /**
     * Seeded before any load, so observers draw the placeholders right away.
     */
    val uiState = MutableLiveData<Pair<ProgramStatusSelectorUiModel, ProgramsListsUiModel>>(Pair(uiModel.statusSelector, uiModel))

    // Event queue which says an error occurred
    val eventBus = ErrorQueueImpl()


    /**
     * The Application must implement ComponentProvider or this cast throws. The lateinit use cases
     * must be injected here, before any load method reads them.
     */
    init {
        (app as ComponentProvider).component.inject(this)
    }


    fun loadAllPrograms() {
        // clear() disposes every tracked subscription, pending page loads included, but leaves the
        // container usable for the new one.
        disposables.clear()
        val disposable = getProgramsListsUseCase
                .invoke(pageSize)
                .subscribeOn(Schedulers.io())
                .map { domainModel: AllProgramsListsDomainModel ->

                    val upcomingUi = domainModel.upcomingPrograms.programs.items
                        .mapNotNull { programsUiMapper.toUiModel(it) }

                    // mapNotNull drops items the mapper cannot convert, so a list can be shorter
                    // than the page returned.
                    val pastUi = domainModel.pastPrograms.programs.items
                        .mapNotNull { programsUiMapper.toUiModel(it) }
                    ProgramsListsUiModel(upcomingUi, pastUi, domainModel.upcomingPrograms.hasMore, domainModel.pastPrograms.hasMore)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { uiModel ->
                            this.uiModel = uiModel
                            // observeOn moved this callback to the main thread, where assigning
                            // LiveData.value directly is allowed.
                            this.uiState.value=(Pair(uiModel.statusSelector, uiModel))
                        },
                        { ex ->
                            logException(ex)
                            // The current status selector is kept and only the two lists are reset
                            // to placeholders.
                            uiModel=uiModel.copy(upcomingPrograms = secondPlaceholderItems,pastPrograms = secondPlaceholderItems)
                            this.uiState.value=(Pair(uiModel.statusSelector, uiModel))
                            // The error is queued, then loadNextErrorEvent is called on the queue
                            // that addError returns.
                            eventBus.addError(ErrorMapper().toErrorModel(ex)).loadNextErrorEvent()

                        }
                )
        disposables.add(disposable)
    }

    fun loadPastPrograms() {
        // Cancels only an earlier past-page load; loads of the other lists keep running.
        pastLoad?.let { disposables.remove(it) }

        val disposable = getMorePastProgramsUseCase
            .invoke(pageSize)
            .subscribeOn(Schedulers.io())
            .map { domainModel: ProgramsListDomainModel ->
                val newItems = domainModel.programs.items.map { programsUiMapper.toUiModel(it) }.filterNotNull()
                // Pairs the page with its hasMore flag, which the subscriber destructures.
                Pair(newItems, domainModel.hasMore)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (newItems, hasMore) ->
                    // Appends on the main thread to the current uiModel. With 10 rows held and
                    // 10 returned, the list becomes 20.
                    val updatedPastItems = uiModel.pastPrograms + newItems
                    // Spacer rows still in the list stay in front of the new items. The selector
                    // switches to PAST and hasMorePast takes this page's flag.
                    uiModel = uiModel.copy(pastPrograms = updatedPastItems,
                        hasMorePast = hasMore,statusSelector = ProgramStatusSelectorUiModel(
                            ProgramStatusSelectorUiModel.ProgramStatus.PAST)
                    )
                    uiState.value = Pair(uiModel.statusSelector, uiModel)
                },
                {
                    // On failure uiModel and the selector are left unchanged; the error is only
                    // logged and queued.
                    logException(it)
                    eventBus.addError(ErrorMapper().toErrorModel(it)).loadNextErrorEvent()
                }

            )
        // Kept so the next call can remove this subscription, and removing it from the
        // CompositeDisposable also disposes it.
        pastLoad = disposable
        disposables.add(disposable)
    }

    fun loadUpcomingPrograms() {
        // Cancels only an earlier upcoming-page load; loads of the other lists keep running.
        upcomingLoad?.let { disposables.remove(it) }

        val disposable = getMoreUpcomingProgramsUseCase
            .invoke(pageSize)
            .subscribeOn(Schedulers.io())
            .map { domainModel: ProgramsListDomainModel ->
                val newItems = domainModel.programs.items.filter { it.javaClass != EmptyProgramsModel::class.java }.map { programsUiMapper.toUiModel(it) }.filterNotNull()
                Pair(newItems, domainModel.hasMore)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (newItems, hasMore) ->
                    // Appends on the main thread to the current uiModel.
                    val updatedUpcomingItems = uiModel.upcomingPrograms + newItems
                    // Same as the past append, but for the upcoming list, hasMoreUpcoming and the
                    // UPCOMING selector.
                    uiModel = uiModel.copy(upcomingPrograms = updatedUpcomingItems,
                        hasMoreUpcoming = hasMore,
                    statusSelector = (ProgramStatusSelectorUiModel(ProgramStatusSelectorUiModel.ProgramStatus.UPCOMING))
                    )
                    uiState.value = Pair(uiModel.statusSelector, uiModel)
                },
                {
                    logException(it)
                    eventBus.addError(ErrorMapper().toErrorModel(it)).loadNextErrorEvent()
                }

            )
        // Kept so the next upcoming load can remove and dispose it.
        upcomingLoad = disposable
        disposables.add(disposable)
    }

    fun updateStatus(status: ProgramStatusSelectorUiModel.ProgramStatus) {

        val statusUiModel = ProgramStatusSelectorUiModel(status)
        this.uiModel = uiModel.copy(statusSelector = statusUiModel)
        // Both branches emit the same pair, so any status just re-emits the model with the new
        // selector and loads nothing.
        when(status) {
            ProgramStatusSelectorUiModel.ProgramStatus.UPCOMING -> uiState.value = Pair(uiModel.statusSelector, uiModel)
            else -> uiState.value = Pair(uiModel.statusSelector, uiModel)
        }
    }



    override fun onCleared() {
        super.onCleared()
        // Once disposed, the container disposes anything added later, so a load method called
        // after this does not deliver results.
        disposables.dispose()
    }

}
