/*
 * Loads completed goals and exposes them as LiveData rows, a loading flag, a title resource and an
 * error queue. The use case and mapper are injected in init, so they exist before any load.
 * refresh shows placeholder rows and title, then loadGoals fetches, maps each item through
 * UiModelMapper and publishes on the main thread.
 */
package app.goals6

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ralnoto.tracker.legacy.utils.AppLog
import domain.DomainModel
import api.ApiEndpoint
import app.ids.AnalyticsActions
import app.goals.completed.CompletedGoalsPrefetch
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.GoalTitles
import app.cache.QueryCache
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import com.zaldatix.mobile.mywellbeing.App
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ui.row.SpacerRow
import ui.row.UiModel

class GoalsViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Starts with the placeholder rows, so loading rows show before the first result arrives.
     */
    val uiModels = MutableLiveData<List<UiModel>>(placeholders)
    val events = ErrorQueueImpl()
    val loading = MutableLiveData<Boolean>(false)
    val title = MutableLiveData<Int>(AnalyticsActions.TITLE)
    private val disposables = CompositeDisposable()
    lateinit var getCompletedGoalsUseCase: CompletedGoalsPrefetch
    lateinit var uiModelMapper: UiModelMapper

    companion object {
        // Rows shown while the goals are loading
        private val placeholders = (0..9).map {
            SpacerRow(DrawableIds.PLACEHOLDER, 0, true)
        }
    }

    init {
        (app as App).goalsComponent().inject(this)
    }

    fun loadGoals(refresh: Boolean = false) {
        if (refresh) {
            // The cached goal queries are invalidated only on an explicit refresh; a plain load
            // may reuse earlier results.
            QueryCache.instance.invalidate(ApiEndpoint.GET_CATALOG_GOALS, ApiEndpoint.GET_COMPETED_GOALS)
        }
        loading.value = true
        // Disposes any fetch still running, so a slower earlier request cannot overwrite the newer
        // result.
        disposables.clear()
        disposables.add(getCompletedGoalsUseCase()
            .map { domainModelCollection ->
                mutableListOf<UiModel>().apply {
                    domainModelCollection.items.forEach { domainModel ->
                        mapToUiModel(domainModel)?.let {
                            add(it)
                        }
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading.value = false
                uiModels.value = it
                // An empty result keeps the title set before, such as the placeholder title after
                // refresh.
                if (it.isNotEmpty()) {
                    title.value = GoalTitles.TITLE_COMPLETED
                }
                events.loadNextErrorEvent()
            }, { error ->
                AppLog.logException(error)
                loading.value = false
                // Only placeholder rows are removed; rows from an earlier successful load stay
                // visible beside the error.
                clearPlaceholders()
                events.addError(ErrorMapper().toErrorModel(error))
                events.loadNextErrorEvent()
            })
        )

    }

    private fun mapToUiModel(domainModel: DomainModel): UiModel? {
        uiModelMapper.map(domainModel)?.let {
            return it
        }
        AppLog.logInfo("mapToUiModel: no UiModel mapper found for $domainModel")
        return null
    }

    private fun clearPlaceholders() {
        if (uiModels.value == placeholders) {
            uiModels.value = listOf()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any pending fetch so it cannot post to LiveData after the ViewModel is cleared.
        disposables.clear()
    }

    fun refresh(refresh: Boolean) {
        uiModels.value = placeholders
        title.value = GoalTitles.TITLE_PLACEHOLDER
        loadGoals(refresh)
    }
}
