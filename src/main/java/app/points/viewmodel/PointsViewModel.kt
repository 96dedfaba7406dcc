/*
 * Backs a points screen by exposing LiveData for history rows, frequency rows, a promotions
 * banner, an offer flag, a shop link, navigation intents and queued errors. Dependencies are
 * injected from the Application's component during construction. Loaders build Rx streams, map
 * domain items through the UI mapper and post the results on the main thread. Every subscription
 * goes into one CompositeDisposable. Failures are logged, queued and published through the error
 * queue. A mutable Calendar holds the selected month, and the month methods move it.
 */
package app.points.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import category.mapping.SubCategoryTypeMapper
import com.ralnoto.tracker.legacy.utils.AppLog
import app.points.di.PointsComponentProvider
import galveren.HistorySubCategoryTypeUiModel
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import ids.Drawables
import app.info.InfoUiModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import locale.LocaleProvider
import app.deeplink2.UiModelMapper
import app.points.PointsHistoryLoader
import app.points.PointsParamsRecorder
import app.points.SubCategoriesUpdater
import promotion.PromotionTabsLoader
import app.rewards.CheckAwoUseCase
import app.rewards.PointsHistoryUseCase
import app.rewards.PointsLabelUseCase
import app.rewards.RedeemPointsUseCase
import ui.row.SpacerRow
import ui.row.UiModel
import score.ImageResources
import app.score.combineUiModels
import uimodel.AwoOfferUiModel
import ui.model.FrequencyUiModel

/**
 * The Application passed in must implement PointsComponentProvider, because the init block casts
 * it to inject the lateinit fields.
 */
class PointsViewModel(private val app: Application) : AndroidViewModel(app) {
    @Inject
    lateinit var pointsUseCase: PointsHistoryUseCase

    @Inject
    lateinit var historyUseCase: PointsHistoryLoader

    @Inject
    lateinit var filterHistoryUseCase: SubCategoriesUpdater

    @Inject
    lateinit var filterFrequencyUseCase: RedeemPointsUseCase

    @Inject
    lateinit var monthlyBrowsingUseCase: PointsParamsRecorder

    @Inject
    lateinit var pointsUiMapper: UiModelMapper

    @Inject
    lateinit var checkAwoUseCase: CheckAwoUseCase

    @Inject
    lateinit var getPromotionUseCase: PromotionTabsLoader

    @Inject
    lateinit var rewardShopLinkUseCase: PointsLabelUseCase

    /**
     * Ten placeholder rows built by the spacer factory, shown until real data arrives; they also
     * seed the promotions in filterState.
     */
    private val placeholderItems =
        List(10, ImageResources.spacerFactory())

    private val placeholderFrequencies =
        List(10) { SpacerRow(Drawables.placeholder, 0) }

    /**
     * Each list starts with placeholders, so observers get a non-empty list before any load
     * finishes.
     */
    private val historyItemsLiveData =
        MutableLiveData<List<UiModel>>(placeholderItems)

    private val frequencyItemsLiveData =
        MutableLiveData<List<UiModel>>(placeholderFrequencies)


    val historyItems: MutableLiveData<List<UiModel>>
        get() = historyItemsLiveData


    val frequencyItems: MutableLiveData<List<UiModel>>
        get() = frequencyItemsLiveData


    val filterState = MutableLiveData<InfoUiModel>(
        InfoUiModel(
            showPointsInfo = false,
            promotions = placeholderItems
        )
    )
    val awoOfferState = MutableLiveData<AwoOfferUiModel>(
        AwoOfferUiModel(
            hasAwoOffer = false
        )
    )

    /**
     * Shared by the month methods and historyObservable, so changing the month changes which month
     * a later history load asks for.
     */
    private val currentTime = Calendar.getInstance()
    /**
     * Formats the selected month as a four-digit year plus a two-digit month, so December of one
     * year becomes "yyyy12".
     */
    private val monthDateFormat = SimpleDateFormat(
        "yyyyMM",
        LocaleProvider.getLocale()
    )

    /**
     * Runs before any method can be called, so every lateinit dependency is set first. An
     * Application without the provider interface throws ClassCastException here.
     */
    init {
        (app as PointsComponentProvider)
            .component()
            .inject(this)
    }

    /**
     * Reads currentTime when called, not when the ViewModel is built, so a refresh after
     * previousMonth fetches the new month.
     */
    private fun historyObservable(): Observable<List<UiModel>> =
        historyUseCase.execute(monthDateFormat.format(currentTime.time))
            .map { domainModelCollection ->
                domainModelCollection.items.mapNotNull {
                    // mapNotNull drops any domain item the mapper returns null for, so the list
                    // can be shorter than the source collection.
                    pointsUiMapper.map(it)
                }
            }

    private fun frequencyObservable(): Observable<List<UiModel>> =
        pointsUseCase()
            .map { domainModelCollection ->
                domainModelCollection.items.mapNotNull {
                    pointsUiMapper.map(it)
                }
            }

    private val errorHandler = ErrorQueueImpl()
    private val navigationEvent: MutableLiveData<Intent> = MutableLiveData()

    private fun loadHistory() {
        disposables.add(
            listOf(historyObservable())
                .combineUiModels(errorHandler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                frequencyItems.value = it
            }, { error ->
                AppLog.logException(error)
                // Each error handler logs the error, queues its mapped form, then asks the queue
                // to publish the next error event.
                errorHandler.addError(ErrorMapper().toErrorModel(error))
                errorHandler.loadNextErrorEvent()
            })
        )
    }

    private fun loadFrequency() {
        disposables.add(
            listOf(frequencyObservable())
                .combineUiModels(errorHandler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    historyItems.value = it
                }, { error ->
                    AppLog.logException(error)
                    errorHandler.addError(ErrorMapper().toErrorModel(error))
                    errorHandler.loadNextErrorEvent()
                })
        )
    }

    /**
     * Unlike the two list loaders, this one sets its own io subscription scheduler; it then
     * delivers on the main thread so setting filterState.value is legal.
     */
    private fun loadPromotion() {
        getPromotionUseCase
            .loadSortedTabs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                filterState.value = pointsUiMapper.toBannerList(it)
            }, { error ->
                AppLog.logException(error)
                errorHandler.addError(ErrorMapper().toErrorModel(error))
                errorHandler.loadNextErrorEvent()
            }).let {
                disposables.add(it)
            }
    }
    /**
     * Starts as an empty string until getRewardShopLink emits.
     */
    private val linkLiveData = MutableLiveData<String>("")

    /**
     * Each call starts a new subscription, and every emission replaces the current link value.
     */
    fun getRewardShopLink() {
        rewardShopLinkUseCase.getRewardShopLink().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                linkLiveData.value = it
            }, { error ->
                AppLog.logException(error)
                errorHandler.addError(ErrorMapper().toErrorModel(error))
                errorHandler.loadNextErrorEvent()
            })
            .also {
                disposables.add(it)
            }
    }

    fun getRewardShopLinkLiveData(): MutableLiveData<String> = linkLiveData

    /**
     * Calendar.add rolls the year over, so one month after a December gives January of the next
     * year. Only the recorder is told; no reload happens here.
     */
    fun nextMonth() {
        currentTime.add(Calendar.MONTH, 1)
        monthlyBrowsingUseCase.selectMonth(monthDateFormat.format(currentTime.time))
    }

    fun previousMonth() {
        currentTime.add(Calendar.MONTH, -1)
        monthlyBrowsingUseCase.selectMonth(monthDateFormat.format(currentTime.time))
    }

    fun getErrorLiveData(): ErrorQueueImpl = errorHandler

    fun getNavigationLiveData(): MutableLiveData<Intent> = navigationEvent

    /**
     * Starts three independent loads with no ordering between their results.
     */
    fun refreshAll() {
        loadFrequency()
        loadHistory()
        loadPromotion()
    }


    fun checkAwoOffer() {
        // clear() disposes every subscription still running, including earlier loads, but leaves
        // the container usable, unlike dispose() in onCleared.
        disposables.clear()
        disposables.add(
            checkAwoUseCase.isAwoChecked()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ hasAwoOffer ->
                    awoOfferState.value = awoOfferState.value?.withAwoOffer(hasAwoOffer)
                    // Only a false result triggers refreshAll; when an offer exists, the lists
                    // keep what they last showed.
                    if (!hasAwoOffer) {
                        refreshAll()
                    }
                }, { error ->
                    AppLog.logException(error)
                    errorHandler.addError(ErrorMapper().toErrorModel(error))
                    errorHandler.loadNextErrorEvent()
                })
        )
    }

    /**
     * Declared after the methods that use it, but it is set during construction, so it exists
     * before any of them can run.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Disposing ends all pending streams so none writes to LiveData after the ViewModel is
        // cleared.
        disposables.dispose()
    }

    fun onFrequencySelected(frequency: FrequencyUiModel?) {
        // A null frequency or null key does nothing.
        frequency?.key?.also {
            filterFrequencyUseCase.filterFrequency(it)
        }
    }

    fun applyHistoryFilter(subcategories: List<HistorySubCategoryTypeUiModel>) {
        val list = ArrayList<String>()
            subcategories.forEach {
                // Subcategories the mapper has no name for are skipped silently.
                SubCategoryTypeMapper.getName(it)?.let { it1 ->
                    list.add(it1)
                }
            }
        // The list is passed even when empty, for example when nothing is selected or no names
        // resolve.
        filterHistoryUseCase.updateSubCategories(list)
    }

    companion object
}
