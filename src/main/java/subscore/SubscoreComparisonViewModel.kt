/*
 * Loads a comparison for one subscore category and passes the mapped UI model to observers through
 * LiveData, wrapped in a SingleEvent. Dependencies are injected in init, so the use case is set
 * before any load call. Errors are logged and queued on eventBus, and subscriptions are collected
 * so they can be cleared together when the view model is cleared.
 */
package subscore

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.di4.ComponentProvider
import comparison.CategoryComparisonProvider
import comparison.ComparisonDomainModel
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import app.score.SingleEvent
import app.ui.comparison.ComparisonUiMapper
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SubscoreComparisonViewModel(app: Application) : AndroidViewModel(app) {

  private val disposables: CompositeDisposable = CompositeDisposable()
  val eventBus = ErrorQueueImpl()

  val resultLiveData: MutableLiveData<SingleEvent<SubscoreComparisonUiModel>> = MutableLiveData()

  @Inject
  lateinit var subscoreComparisonUseCase: CategoryComparisonProvider

  /**
   * The application must implement ComponentProvider, or this cast throws when the view model is
   * created.
   */
  init {
    (app as ComponentProvider).component.inject(this)
  }

  fun loadSubscoreComparison(categoryString: String?) {
    val itemDisposable = Single.just(Category.getCategory(categoryString))
        .flatMapObservable { subscoreCategory -> subscoreComparisonUseCase.execute(subscoreCategory) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ healthComparison ->
          // Results that are not a comparison are passed on as null
          val subscoreComparisonUiModel = ComparisonUiMapper.buildCategoryComparison(getApplication(), healthComparison as? ComparisonDomainModel, categoryString)
          // Setting value is only allowed on the main thread, which the observeOn step above
          // ensures.
          resultLiveData.value = SingleEvent(subscoreComparisonUiModel)
        },
            { error ->
              AppLog.logException(error)
              eventBus.addError(ErrorMapper().toErrorModel(error)).loadNextErrorEvent()
            })
    // Kept so onCleared can dispose of a load that is still running.
    disposables.add(itemDisposable)
  }

  override fun onCleared() {
    super.onCleared()
    disposables.clear()
  }

}
