/*
 * Loads one promotion through PromotionUseCase and publishes it as a PromotionUiModel in LiveData,
 * starting from a placeholder with isInProgress true. Injection runs in the constructor. Results
 * are delivered on the main thread, failures go to the error queue, and onCleared drops all
 * subscriptions.
 */
package app.promotion

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.points.di.PointsComponentProvider
import app.programs9.BannerContainer
import com.ralnoto.tracker.legacy.utils.AppLog
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import javax.inject.Inject
import app.rewards.PromotionUseCase

class PromotionViewModel(app: Application) : AndroidViewModel(app) {


    @Inject
    lateinit var getPromotionUseCase: PromotionUseCase

    var promotionLiveData = MutableLiveData(PromotionUiModel(isInProgress = true))
        private set
    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
    val dispatcher: ErrorQueueImpl = ErrorQueueImpl()


    /**
     * Runs before any call, so getPromotionUseCase is set. It throws ClassCastException if the
     * Application lacks PointsComponentProvider.
     */
    init {
        (app as PointsComponentProvider).component().inject(this)
    }

    /**
     * Earlier subscriptions are not cancelled, so whichever result emits last sets the value. On
     * error the LiveData keeps its previous value.
     */
    fun loadPromotion(id: String, fromNotification: Boolean = false) {
        val source = getPromotionUseCase.getPromotion(Pair(id, fromNotification))

        disposables.add(source.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
            {
                promotionLiveData.value = it.toPromotionModel()
            },
            { error ->
                AppLog.logException(error)
                dispatcher.addError(ErrorMapper().toErrorModel(error)).loadNextErrorEvent()
            }
        ))
    }

    private fun BannerContainer.AvailableProgram.toPromotionModel(): PromotionUiModel {
        val actionUri =
            kotlin.runCatching { Uri.parse(uri) }.getOrNull() ?: Uri.EMPTY
        // Inside its own initializer the local val is not yet in scope, so imageUri here is the
        // AvailableProgram property.
        val imageUri = kotlin.runCatching { Uri.parse(imageUri) }.getOrNull() ?: Uri.EMPTY
        return PromotionUiModel(
            imageUri = imageUri,
            title = name ?: "",
            description = description ?: "",
            actionLabel = lead ?: "",
            actionUri = actionUri,
            isInProgress = false
        )
    }

    /**
     * clear() disposes pending subscriptions, so callbacks stop writing to LiveData after the view
     * model ends.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
