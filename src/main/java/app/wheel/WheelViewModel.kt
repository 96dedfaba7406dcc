/*
 * Builds the wheel screen's row list and exposes it, together with a load state and error events,
 * through LiveData. loadUi shows the initial placeholders and subscribes to a combineLatest of
 * three streams: the wheel section from WheelUseCase, a fixed good-to-know card built from
 * resources, and the comparison section. Each combined emission sets LOADED and publishes the
 * rows. An error logs the exception, returns to IDLE, shows idle placeholders and posts a snackbar
 * error model. The use cases are injected in init, before any of this can run.
 */
package app.wheel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ralnoto.tracker.legacy.utils.AppLog
import app.di4.ComponentProvider
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelDomainMapper
import app.score.SingleEvent
import app.score.DrawerUiModelFactory.loadingSpacerFactory as initialPlaceholderFactory
import app.score.DrawerUiModelFactory.idleSpacerFactory as placeholderFactory
import app.ui.comparison.ComparisonUiMapper
import comparison.ComparisonDomainModel
import comparison.ComparisonSectionProvider
import app.errors2.ErrorMapper
import talnofen.TalnoFenGoodToKnowUiModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import res.R
import res.ViewState.IDLE
import res.ViewState.LOADED
import ui.row.UiModel
import scoredescription.PhysicalMentalScoreDescriptionBuilder
import app.ui.snackbar.SnackbarErrorMessageUiModel
import app.wheel2.WheelDomainModel
import app.wheel2.WheelSectorKey
import app.wheel2.WheelUseCase
import wheel2.WheelStaticItem

class WheelViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * The initial list holds two loading placeholders.
         */
        private const val INITIAL_PLACEHOLDER_COUNT = 2
        /**
         * The list shown after an error holds two idle placeholders.
         */
        private const val PLACEHOLDER_COUNT = 2
    }

    /**
     * Holds placeholders until the combined stream emits; after an error it is replaced by the
     * idle placeholders.
     */
    val uiModels: MutableLiveData<List<UiModel>> = MutableLiveData()
    val state: MutableLiveData<Int> = MutableLiveData<Int>(IDLE)
    /**
     * Built once per view model; List calls the factory's result once for each index.
     */
    private val initialPlaceholders = List(INITIAL_PLACEHOLDER_COUNT, initialPlaceholderFactory())
    val errorState = MutableLiveData<SnackbarErrorMessageUiModel>()
    var resourceState = MutableLiveData<SingleEvent<WheelSectorKey>>()
    private val placeholders = List(PLACEHOLDER_COUNT, placeholderFactory(false))
    private val disposables = CompositeDisposable()
    @Inject
    lateinit var getHsComparisonUseCase: ComparisonSectionProvider
    @Inject
    lateinit var buildWheelSectionUseCase: WheelUseCase

    /**
     * The application must implement ComponentProvider, or this cast throws; injection fills the
     * lateinit use cases that the section streams call.
     */
    init {
        (getApplication<Application>() as ComponentProvider).component.inject(this)
    }

    /**
     * combineLatest emits only after each of the three streams has emitted once, then again
     * whenever any of them emits, reusing the latest value of the others. Once the stream errors
     * it stops, and rows stay as placeholders until loadUi subscribes again.
     */
    private fun observeUiModels(): Disposable {
        return Observable.combineLatest(wheelSections(), goodToKnowSections(), comparisonSections(),
            Function3<UiModel, UiModel, UiModel, List<UiModel>> { wheelUiModel, goodToKnowUiModel, comparisonUiModel ->
                //todo refactor
                if ((wheelUiModel as? WheelStaticItem) != null) {
                    // When the wheel section maps to WheelStaticItem, the comparison row is left
                    // out and the list has two rows.
                    listOf(
                        wheelUiModel,
                        goodToKnowUiModel,
                    )
                } else {
                    // Otherwise the list has three rows, with comparison placed between the wheel
                    // and the good-to-know card.
                    listOf(
                        wheelUiModel,
                        comparisonUiModel,
                        goodToKnowUiModel,
                    )
                }

            })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ models ->
                           state.value = LOADED
                           // LOADED is set before rows are published, so observers of both see the
                           // loaded state first.
                           uiModels.value = models
                       },
                       { error ->
                           AppLog.logException(error)
                           state.value = IDLE
                           // Idle placeholders replace whatever rows were shown before the
                           // failure.
                           uiModels.value = placeholders
                           errorState.value = ErrorMapper()
                               .toErrorModel(error)
                       }
            )
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun comparisonSections(): Observable<UiModel> =
        getHsComparisonUseCase().map {
            // A value that is not a ComparisonDomainModel reaches buildComparison as null.
            ComparisonUiMapper
                .buildComparison(getApplication(), it as? ComparisonDomainModel, false)
        }

    @Suppress("MagicNumber")
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun goodToKnowSections(): Observable<UiModel> {
        // Emits the card once and completes; combineLatest keeps reusing this single value for
        // every later emission.
        val app = getApplication<Application>()

        return Observable.just(
            TalnoFenGoodToKnowUiModel(
                title = app.getString(R.string.wheel_revelation_title),
                wheelIcon = ContextCompat.getDrawable(app, R.drawable.wheel_icon),
                wheelDescription = app.getString(R.string.wheel_revelation_description),
                physicalHealthIcon = ContextCompat.getDrawable(
                    app,
                    R.drawable.physical_health_icon
                ),
                mentalWellbeingIcon = ContextCompat.getDrawable(
                    app,
                    R.drawable.mental_wellbeing_icon
                ),
                physicalCalsaNiaDescription =
                PhysicalMentalScoreDescriptionBuilder.build(
                    app
                ),
                done = app.getString(R.string.common_done)
            )
        )
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun wheelSections(): Observable<UiModel> =
        buildWheelSectionUseCase().map {
            // An empty items list makes first() throw, and a first item that is not a
            // WheelDomainModel makes require throw; either exception inside map ends the stream
            // through the error branch of observeUiModels.
            val model = it.items.first()
            require(model is WheelDomainModel) { "WheelDomainModel not present in model collection" }
            WheelDomainMapper().map(model)
        }

    /**
     * Placeholders show until the first combined emission; each call disposes earlier
     * subscriptions before adding a new one.
     */
    fun loadUi() {
        state.value = IDLE
        uiModels.value = initialPlaceholders
        // clear disposes the earlier subscription but, unlike dispose, leaves the container able
        // to accept the new one added next.
        disposables.clear()
        disposables.add(observeUiModels())
    }

    override fun onCleared() {
        // Disposes any running subscription so that no LiveData updates arrive after the view
        // model is cleared.
        disposables.clear()
        super.onCleared()
    }
}
