/*
 * Provides the support contact and starts a support email. getSupportUri picks either a web link
 * or an email address from string resources, depending on AppConfig. subscribeSupportEmail loads
 * the header data on the IO scheduler and switches to the main thread. There it asks
 * EmailMessageFetcher for a message and opens an email intent from the activity. Failures are
 * logged and queued as error events. The caller holds the returned Disposable and can use it to
 * cancel the chain.
 */
package app.support2

import android.app.Activity
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import app.ids.ResourceIdsTwo
import app.support.links.LinkVariant
import app.support.links.SupportInfoSource
import com.ralnoto.tracker.legacy.model.EmailMessage
import com.ralnoto.tracker.legacy.utils.EmailMessageFetcher
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.resources.AppConfig
import app.resources.MainApplication

object SupportEmailActions {

    /**
     * The string is read when this method is called, not on subscription, because Single.just
     * takes a ready value. When isSettingM03 is true, the result is the support URL typed as
     * HTTPS; otherwise it is the support email address typed as EMAIL.
     */
    fun getSupportUri(): Single<LinkVariant> {
        return when {
            AppConfig.isSettingM03() -> Single.just(
                LinkVariant(
                    MainApplication.getInstance().getString(ResourceIdsTwo.supportUrl),
                    LinkVariant.LinkType.HTTPS
                )
            )
            else -> Single.just(
                LinkVariant(
                    MainApplication.getInstance().getString(ResourceIdsTwo.supportEmail),
                    LinkVariant.LinkType.EMAIL
                )
            )
        }

    }

    fun subscribeSupportEmail(
        activity: Activity,
        buildSupportEmailDataUseCase: SupportInfoSource,
        extra: String?,
        errorMessageStore: ErrorQueueImpl
    ): Disposable {
        // buildSupportEmailDataUseCase is called like a function to get the header data. The
        // result is observed on the main thread because both callbacks use the activity, including
        // startActivity.
        return buildSupportEmailDataUseCase()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { header ->
                    EmailMessageFetcher.requestEmailMessage(
                        activity,
                        { emailMessage: EmailMessage ->
                            activity.startActivity(
                                OwnershipUtils.createEmailIntent(emailMessage)
                            )
                        },
                        extra,
                        header.header,
                        header.subject
                    )
                },
                { throwable ->
                    AppLog.logException(throwable)
                    // The error is first mapped and added to the queue, and only then is
                    // loadNextErrorEvent called, so the newly added error can be picked up.
                    errorMessageStore
                        .addError(ErrorMapper().toErrorModel(throwable))
                        .loadNextErrorEvent()
                }
            )
    }
}
