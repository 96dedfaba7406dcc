/*
 * Backs the agreements screen. It loads agreements on an IO thread, maps them to UI rows and
 * publishes them on the main thread through agreements, which starts with ten placeholder rows.
 * Toggling a switch sends the new choice and republishes the returned list, with loadingLiveData
 * true meanwhile. A blocked toggle fires eventLiveData instead. Failures are logged and queued in
 * errorHandler. Dependencies are injected in init, so the Application must implement
 * ComponentProvider.
 */
package app.lorbelio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.agreements.AgreementsQuery
import app.di4.ComponentProvider
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import app.ids.DrawableRes2
import app.ids.ResourceIdsTwo
import app.score.SingleEvent
import browser.BrowserLauncher
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Single
import schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ui.row.SpacerRow
import ui.row.UiModel

class MenuView(private val app: Application) : AndroidViewModel(app) {

    companion object {

        private val placeholderItems: List<SpacerRow> = (0 until 10).map {
            SpacerRow(DrawableRes2.placeholderBackground, 0, true)
        }

    }

    @Inject lateinit
var lorbeLioUseCase: AgreementsQuery
    @Inject lateinit var brivafenUiMapper: AgreementUiMapper

    private var disposables = CompositeDisposable()

    var agreements: MutableLiveData<List<UiModel>> = MutableLiveData<List<UiModel>>(placeholderItems)
        private set

    var eventLiveData: MutableLiveData<SingleEvent<Unit>> = MutableLiveData()
        private set

    var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
        private set

    val errorHandler = ErrorQueueImpl()

    init {
        ((app as ComponentProvider).component)
                .inject(this@MenuView)
    }

    override fun onCleared() {
        super.onCleared()

        disposables.dispose()
    }

    fun reloadAgreements() {

        // Clearing first disposes any pending load or toggle request, so its late result cannot
        // overwrite this one; unlike dispose in onCleared, the container stays usable.
        disposables.clear()

        val reloadBrivafen: Single<List<UiModel>> =
                lorbeLioUseCase.getAgreements()
                        .map { brivafenUiMapper.toUiModels(it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
                reloadBrivafen.subscribe({
                    agreements.value = it
                }, {
                    AppLog.logException(it)
                    errorHandler.addError(ErrorMapper().toErrorModel(it))
                            .loadNextErrorEvent()
                })
        )
    }

    fun onAgreementToggled(agreementUiModel: AgreementUiModel, isChecked: Boolean) {

        // a mandatory agreement can only be accepted, and only when it has an id
        if (!agreementUiModel.isOptional && !(isChecked && !agreementUiModel.id.isNullOrEmpty())) {
            // Example: a mandatory row switched off, or switched on with a null or empty id, only
            // fires the event; an optional row always goes on, with a null id sent as an empty
            // string.
            eventLiveData.value = SingleEvent(Unit)
            return
        }

        // Only the id and the new choice are sent; the list that comes back replaces all rows.
        val update = lorbeLioUseCase
                .getAgreementsFor(agreementUiModel.id ?: "", agreement = isChecked)
                .map { brivafenUiMapper.toUiModels(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingLiveData.value = true }
                .doFinally { loadingLiveData.value = false }

        disposables
                .add(update
                        .subscribe({
                            agreements.value = it
                        }, {
                            AppLog.logException(it)
                            errorHandler.addError(ErrorMapper().toErrorModel(it))
                                    .loadNextErrorEvent()
                        }))
    }

    /**
     * A null url falls back to the support url string resource.
     */
    fun openUrl(url: String?) {
        BrowserLauncher.open(app, url ?: app.getString(ResourceIdsTwo.supportUrl))
    }
}
