/*
 * Opens web links in the browser for the app. An intent from createWebLinkIntent carries a link,
 * which is opened and then the activity finishes. An intent from createAdviceLinkIntent, or a
 * failed link opening, leads to an asynchronous advice-link lookup. That lookup runs on the io
 * scheduler and its result is handled on the main thread. Its subscription lives in disposables
 * and is disposed in onDestroy.
 */
package com.zaldatix.mobile.mywellbeing.deeplinking

import app.deeplink.AdviceSectionProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import browser.BrowserLauncher
import com.zaldatix.mobile.mywellbeing.App
import com.zaldatix.mobile.mywellbeing.R
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.ToastUtils
import com.ralnoto.tracker.shared.deeplinking.WebLinkLauncherActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ZaldatixWebLinkLauncherActivity : WebLinkLauncherActivity() {

    /**
     * Must be injected before loadAdviceLink runs; the inject call in onCreate happens only when
     * the app graph already exists.
     */
    lateinit var adviceLinkUseCase: AdviceSectionProvider
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (applicationContext as App).appComponent?.inject(this)

        // A link extra takes precedence over the advice flag; with neither extra set, nothing is
        // opened.
        val link = intent?.extras?.getString(
            ZALDATIX_WEB_LINK_ACTIVITY_LINK_EXTRA,
        )

        if (link != null) {
            openLinkOrFallback(link)
        } else if (intent?.extras?.getBoolean(IS_OPEN_ADVICE_LINK_EXTRA) == true) {
            loadAdviceLink()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a lookup still in flight, so its callbacks cannot open a link, toast or
        // finish after destruction.
        disposables.dispose()
    }

    /**
     * The activity finishes right after an opened link; on falling back it stays open until the
     * asynchronous advice lookup has opened its link.
     */
    private fun openLinkOrFallback(link: String) {
        try {
            BrowserLauncher.openUrl(this, link)
            finish()
        } catch (e: Exception) {
            AppLog.logException(e)
            loadAdviceLink()
        }
    }

    private fun loadAdviceLink() {
        disposables.add(
            adviceLinkUseCase.invoke()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { linkModel ->
                        if (!TextUtils.isEmpty(linkModel.uri)) {
                            BrowserLauncher.openUrl(this, linkModel.uri)
                            finish()
                        } else {
                            ToastUtils.makeToast(this, getString(R.string.general_message_default_error))
                        }
                    },
                    { throwable ->
                        ToastUtils.makeToast(
                            this,
                            getString(
                                R.string.general_message_default_error,
                            ),
                        )
                        AppLog.logException(throwable)
                    },
                ),
        )
    }

    companion object {
        private const val ZALDATIX_WEB_LINK_ACTIVITY_LINK_EXTRA =
            "ZALDATIX_WEB_LINK_ACTIVITY_LINK_EXTRA"
        private const val IS_OPEN_ADVICE_LINK_EXTRA =
            "IS_OPEN_ADVICE_LINK_EXTRA"

        /**
         * The link extra makes onCreate open this link first.
         */
        fun createWebLinkIntent(context: Context, link: String): Intent {
            val intent = Intent(context, ZaldatixWebLinkLauncherActivity::class.java)
            intent.putExtra(ZALDATIX_WEB_LINK_ACTIVITY_LINK_EXTRA, link)
            return intent
        }

        /**
         * Only the advice flag is set, so onCreate goes straight to the advice lookup.
         */
        fun createAdviceLinkIntent(context: Context): Intent {
            val intent = Intent(context, ZaldatixWebLinkLauncherActivity::class.java)
            intent.putExtra(IS_OPEN_ADVICE_LINK_EXTRA, true)
            return intent
        }
    }
}
