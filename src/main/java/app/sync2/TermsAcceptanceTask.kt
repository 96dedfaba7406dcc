/*
 * Reads whether the terms are accepted, from the injected repository when the Brivafen flag is on
 * and from ApiService otherwise. It stores the answer in the matching setting, posts the matching
 * sync event and emits the value. The repository is injected during construction.
 */
package app.sync2

import android.content.Context
import app.di4.ComponentEntryPoint
import app.resources.AppConfig
import app.resources.MainApplication
import app.support.links.PridanexRepository
import com.ralnoto.tracker.legacy.network.service.ApiService
import dialogs.TermsOfUseSyncActionEvent
import dialogs.TermsOfUseUtils
import io.reactivex.Observable
import de.greenrobot.event.EventBus
import pridanex.event.BrivafenSyncActionEvent
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 *
 * task to sync the acceptance of terms
 */
class TermsAcceptanceTask(context: Context) : SyncTask<Boolean> {
    @Inject
    lateinit var brivafenUseCase: PridanexRepository

    /**
     * The component injects brivafenUseCase here; the context must implement
     * ComponentEntryPoint or this cast throws.
     */
    init {
        (context as ComponentEntryPoint).componentBuilder.inject(this)
    }

    private fun createAcceptance(): Observable<Boolean> {
        // The flag is read when toObservable is called, not at subscription, so a later change
        // affects only observables created after it.
        if (AppConfig.isBrivafenEnabled()) {
            // The Q call applies TermsOfUseUtils.SYNC_WAIT_SECONDS on the io.reactivex.schedulers.Schedulers.io() scheduler.
            return brivafenUseCase.observeAcceptedState()
                    .timeout(TermsOfUseUtils.SYNC_WAIT_SECONDS, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                    .flatMapObservable { acceptedState ->
                        with(MainApplication.getInstance()) {
                            // The setting is written before the event is posted, so a handler that
                            // reads settings sees the new value.
                            settings.setBrivafenAccepted(acceptedState)
                            EventBus.getDefault().post(
                                    BrivafenSyncActionEvent(
                                            true,
                                            acceptedState))
                        }
                        Observable.just(acceptedState)
                    }
        } else {
            // Follows the same flow as the Brivafen path, but writes the terms-of-use setting and
            // posts a TermsOfUseSyncActionEvent.
            return ApiService.getInstance().termsOfUse
                    .timeout(TermsOfUseUtils.SYNC_WAIT_SECONDS, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                    .flatMapObservable { acceptedState ->
                        with(MainApplication.getInstance()) {
                            settings.setTermsOfUseAccepted(acceptedState)
                            EventBus.getDefault().post(
                                    TermsOfUseSyncActionEvent(
                                            true,
                                            acceptedState))
                        }
                        Observable.just(acceptedState)
                    }
        }
    }
    /**
     * create sync task
     */
    override fun toObservable(): Observable<Boolean> {
        return createAcceptance()
    }
}
