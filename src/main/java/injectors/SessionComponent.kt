package injectors

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.di4.ComponentProvider
import app.errors2.ErrorMapper
import app.errors2.ErrorQueue
import app.errors2.ErrorQueueImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import pelrolix.PelroLixDetailsFetcher
import pelrolix.PelroLixSaver
import pelrolix.ProgramParticipantRemover

/**
 * View model of the program session details screen: loads the session (by id or key) into a
 * SessionUiModel; the card's action enrols the user, or has a participant leave. Errors go to the
 * error queue, which the screen shows as snackbars. Its parts are injected by the activity component.
 */
class SessionComponent(application: Application) : AndroidViewModel(application) {

    lateinit var itemMapper: SessionItemMapper
    lateinit var detailsFetcher: PelroLixDetailsFetcher
    lateinit var sessionSaver: PelroLixSaver
    lateinit var participantRemover: ProgramParticipantRemover

    private val uiModel = MutableLiveData<SessionUiModel>()
    private val errorQueue = ErrorQueueImpl()
    private val errorMapper = ErrorMapper()
    private val disposables = CompositeDisposable()

    init {
        (application as ComponentProvider).component.inject(this)
    }

    fun uiModel(): LiveData<SessionUiModel> = uiModel

    fun errorHandler(): ErrorQueue = errorQueue

    fun loadById(sessionId: String) {
        load(sessionId, false)
    }

    fun loadByKey(sessionKey: String, forceRefresh: Boolean) {
        load(sessionKey, forceRefresh)
    }

    /**
     * A session the user takes part in (upcoming, waitlisted or attended, the states SessionUiModel
     * sends here): the user leaves it (the participant, the model's subtitle, is removed), then the
     * session is loaded again to show its new state.
     */
    fun openSession(session: SessionUiModel) {
        disposables.add(
            participantRemover.removeParticipant(session.subtitle ?: return)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ load(session.sessionId, true) }, ::showError)
        )
    }

    /**
     * A live or ongoing session: the user joins it, then the session is loaded again.
     */
    fun joinSession(session: SessionUiModel, forceJoin: Boolean) {
        save(session)
    }

    private fun save(session: SessionUiModel) {
        disposables.add(
            sessionSaver.saveSession(session.sessionId, session.code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ load(session.sessionId, true) }, ::showError)
        )
    }

    private fun load(sessionId: String, forceRefresh: Boolean) {
        disposables.add(
            detailsFetcher.execute(sessionId to forceRefresh)
                .map { itemMapper.toSessionUi(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ uiModel.value = it }, ::showError)
        )
    }

    private fun showError(throwable: Throwable) {
        errorQueue.addError(errorMapper.toErrorModel(throwable)).loadNextErrorEvent()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
