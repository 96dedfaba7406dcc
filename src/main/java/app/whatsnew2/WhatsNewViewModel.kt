/*
 * Loads what's-new messages on the IO scheduler, maps them to UI models and publishes them through
 * messages on the main thread; seen changes go straight to the use case.
 */
package app.whatsnew2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import whatsnew.WhatsNewMessagesUseCase as WhatsNewUseCase
import com.ralnoto.tracker.legacy.utils.AppLog
import app.di4.ComponentProvider
import javax.inject.Inject

class WhatsNewViewModel(application: Application) : AndroidViewModel(application) {
    @Inject
    lateinit var whatsNewMessagesUseCase: WhatsNewUseCase
    val messages = MutableLiveData<List<WhatsNewMessageUiModel>>()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Must run before loadMessages or setMessageSeen read the lateinit use case.
     */
    init {
        (getApplication<Application>() as ComponentProvider).component.inject(this)
    }

    fun loadMessages() {
        // Disposes any earlier load so only the latest result reaches messages.
        disposables.clear()
        disposables.add(whatsNewMessagesUseCase.execute()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // setValue needs the main thread, which observeOn guarantees; on error,
                    // messages keeps its last value.
                    messages.setValue(it.map(WhatsNewMessageMapper::toUiModel))
                },
                { t -> AppLog.logException(t) }))
    }

    fun setMessageSeen(key: String, seen: Boolean) {
        whatsNewMessagesUseCase.setSeen(key, seen)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
