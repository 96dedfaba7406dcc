/*
 * Drives the goals screen: loadGoals runs every injected use case and turns each returned domain
 * item into a UiModel through the first mapper that accepts it. The combined list, loading flag,
 * title and errors are then published as LiveData. Injection in init fills the lateinit fields, so
 * they must not be read before construction ends. Each load replaces the previous subscription,
 * and onCleared disposes the last one.
 */
package app.home.adapter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.ApiEndpoint
import app.cache.QueryCache
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import factories.FactoryProvider as GoalsComponentProvider
import app.goals.deeplink.DeeplinkTitles
import app.goals.deeplink.DrawableIds
import app.goals.model2.GoalCategory
import app.ids.TitleIds
import app.score.AdviceItemMapper
import app.score.SingleEvent
import common.ObservableCombiner.combine as combineUseCaseResults
import goals.category.GoalCategory as GoalCategoryKey
import com.ralnoto.tracker.legacy.utils.AppLog
import usecase.Provider
import io.reactivex.disposables.CompositeDisposable
import domain.DomainModel
import domain.DomainModelCollection
import goals.ui.card.GoalCategoryMapper
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import ui.row.SpacerRow
import ui.row.UiModel
import app.goals7.FilterAvailableGoalsUseCase as FilteredAvailableGoalsUseCase

class GoalsViewModel(app: Application) : AndroidViewModel(app) {

	companion object {
		/**
		 * Ten spacer rows are shown until the first result arrives, and clearPlaceholders checks
		 * the list against this same instance.
		 */
		private val placeholders = List(10) {
			SpacerRow(sizeRes = DrawableIds.placeholder, colorRes = 0, showDivider = true)
		}
	}

	@Inject
	lateinit var useCases: List<@JvmSuppressWildcards Provider<DomainModelCollection>>

	@Inject
	lateinit var uiModelMappers: List<@JvmSuppressWildcards AdviceItemMapper>

	@Inject
	lateinit var filteredAvailableGoalsUseCase: FilteredAvailableGoalsUseCase

	val uiModels = MutableLiveData<List<UiModel>>(placeholders)
	val events = ErrorQueueImpl()
	val loading = MutableLiveData(false)
	val uiEvent = MutableLiveData<SingleEvent<Boolean>>()
	val titleRes = MutableLiveData<Int>(TitleIds.titleGoals)

	private val disposables = CompositeDisposable()

	/**
	 * The Application must provide the goals component, or the cast throws and the lateinit fields
	 * stay unset.
	 */
	init {
		(app as GoalsComponentProvider).goalsComponent().inject(this)
	}

	fun filterByCategory(category: GoalCategory) {
        filteredAvailableGoalsUseCase.filterByCategory(GoalCategoryMapper.toCategoryKey(category))
	}

    private fun applyCategoryFilter(categoryKey: String) {
        // Any key not listed falls back to ALL.
        val category = when (categoryKey) {
            GoalCategoryKey.ALL.value -> GoalCategory.ALL
            GoalCategoryKey.ACTIVITY.value -> GoalCategory.ACTIVITY
            GoalCategoryKey.PHYSICAL_HEALTH.value -> GoalCategory.PHYSICAL_HEALTH
            GoalCategoryKey.NUTRITION.value -> GoalCategory.NUTRITION
            GoalCategoryKey.SLEEP.value -> GoalCategory.SLEEP
            GoalCategoryKey.MENTAL_WELLBEING.value -> GoalCategory.MENTAL_WELLBEING
            GoalCategoryKey.MINDFULNESS.value -> GoalCategory.MINDFULNESS
            GoalCategoryKey.SELF_CONTROL.value -> GoalCategory.SELF_CONTROL
            else -> GoalCategory.ALL
        }
        filterByCategory(category)
        // Only a non-blank key raises the one-shot event; a blank key still resets the filter to
        // ALL but emits nothing.
        if (categoryKey.isNotBlank()) {
            uiEvent.value = SingleEvent(true)
        }
    }

    private fun clearPlaceholders() {
        // The list is emptied only while it still holds the placeholders, so rows from an earlier
        // successful load survive a later error.
        if (uiModels.value == placeholders) {
            uiModels.value = emptyList()
        }
    }

	fun loadGoals(forceRefresh: Boolean = false, pendingCategory: String? = null) {
		if (forceRefresh) {
			QueryCache.instance.invalidate(
				ApiEndpoint.GET_CATALOG_GOALS,
				ApiEndpoint.GET_JOINED_AND_COMPETED_GOALS
			)
		}
		loading.value = true
		// Disposes the previous load so only the latest subscription writes to the LiveData
		// fields.
		disposables.clear()
		var pending = pendingCategory
		// Items that no mapper can handle are dropped rather than failing the whole list.
		val observables = useCases.map { useCase ->
			useCase.invoke().map { domainModelCollection: DomainModelCollection ->
				domainModelCollection.items.mapNotNull { mapToUiModel(it) }
			}
		}
		// Results are observed on the main thread because LiveData.value may only be set there.
		val disposable = combineUseCaseResults(observables, events)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ uiModels ->
				loading.value = false
				this.uiModels.value = uiModels
				if (uiModels.isNotEmpty()) {
					titleRes.value = DeeplinkTitles.goalsTitle
				}
				// The pending category is applied once, on the first emission
				pending?.let {
					applyCategoryFilter(it)
					pending = null
				}
				events.loadNextErrorEvent()
			}, { error ->
				AppLog.logException(error)
				loading.value = false
				clearPlaceholders()
				events.addError(ErrorMapper().toErrorModel(error))
				events.loadNextErrorEvent()
			})
		disposables.add(disposable)
	}

	/**
	 * Resets the list to placeholders and reloads the goals.
	 */
	fun refresh(forceRefresh: Boolean) {
		uiModels.value = placeholders
		titleRes.value = DeeplinkTitles.defaultTitle
		// No pending category is passed, so a refresh does not reapply a filter.
		loadGoals(forceRefresh)
	}

	private fun mapToUiModel(domainModel: DomainModel): UiModel? {
		// The first mapper returning non-null wins, so the order of the injected list decides
		// which mapper handles a model that several accept.
		val uiModel: UiModel? = uiModelMappers.firstNotNullOfOrNull { it.map(domainModel) }
		return uiModel ?: run {
			AppLog.logInfo("mapToUiModel: no UiModel mapper found for $domainModel")
			null
		}
	}

	override fun onCleared() {
		super.onCleared()
		this.disposables.clear()
	}
}
