/*
 * Mirrors a feature toggle's enabled state into settings and posts a change event. The context
 * must implement ComponentEntryPoint, whose builder injects the toggle in init. Each emitted value
 * overwrites the stored flag, and an event fires only when the value differs from the one stored
 * before. Errors are logged and still passed on.
 */
package app.sync2

import android.content.Context
import com.ralnoto.tracker.legacy.utils.AppLog
import app.di4.ComponentEntryPoint
import earnings.EarningModelChangedEvent
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import app.resources.MainApplication
import app.support.links.FeatureToggle

/**
 * Checks for earning models.
 */
class EarningModelSync(context: Context) : SyncTask<Boolean> {
    lateinit var checkEarningModelUseCase: FeatureToggle

    init {
        (context as ComponentEntryPoint).componentBuilder.inject(this)
    }

    override fun toObservable(): Observable<Boolean> = checkEarningModelUseCase.observeEnabled()
        .doOnNext {
            val earningModelsExist = MainApplication.getInstance().settings.earningModelsExist
            MainApplication.getInstance().settings.earningModelsExist = it
            if (it != earningModelsExist) {
                EventBus.getDefault().post(EarningModelChangedEvent(it))
            }
        }
        .doOnError { AppLog.logException(it) }
}
