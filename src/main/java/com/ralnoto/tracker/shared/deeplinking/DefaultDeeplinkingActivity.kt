/*
 * Entry activity for incoming intents. resolveIntent runs after injection in onCreate and again
 * for each new intent. If the launcher can handle a deeplink, a VIEW link goes to the resolver and
 * the activity finishes. Otherwise the intent is started through the resolver, and then either a
 * dialog is shown when a session exists or the login screen opens. The disposables collect work
 * started by the dialog and are disposed in onDestroy.
 */
package com.ralnoto.tracker.shared.deeplinking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ralnoto.tracker.legacy.activities.LoginActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import app.resources.AppConfig
import app.resources.IntentResolver
import deeplinking.DeeplinkingLauncher
import app.di4.ComponentProvider
import dialogs.Dialogs
import io.reactivex.disposables.CompositeDisposable

open class DefaultDeeplinkingActivity : Activity() {

    /**
     * Set by the injection in onCreate; reading it before then throws.
     */
    lateinit var deeplinkingResolver: IntentResolver
    private val disposables = CompositeDisposable()

    open fun resolveIntent(intent: Intent?) {
        if (DeeplinkingLauncher.canHandleDeeplink()) {
            handleDeeplinkIntent()
        } else {
            intent?.let {
                deeplinkingResolver.startIntent(it)
            }

            if (AppConfig.hasSession()) {
                // The dialog is anchored to the content view, and its callback finishes this
                // activity.
                Dialogs.getInstance().show(this, disposables, window.decorView.findViewById(
                        android.R.id.content)) {
                    finish()
                }
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (applicationContext as ComponentProvider).component.inject(this)

        resolveIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent is required because handleDeeplinkIntent reads the activity's
        // intent property, not the parameter passed here.
        setIntent(intent)

        resolveIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.dispose()
    }

    /**
     * Passes the data of a VIEW intent to the deeplinking resolver, then finishes.
     */
    private fun handleDeeplinkIntent() {
        if (intent?.action == Intent.ACTION_VIEW) {
            var handled = false

            intent?.let { intent ->
                intent.data?.let { data ->
                    deeplinkingResolver.resolve(this, data.toString(), null, isTaskRoot, true)
                    handled = true
                }
            }

            if (!handled) {
                AppLog.logInfo("DefaultDeeplinkingActivity: resolve deeplinking null Intent data")
            }
        } else {
            AppLog.logInfo("DefaultDeeplinkingActivity: resolve deeplinking unexpected Intent action")
        }

        // Finishes in every branch, whether the link was resolved, had no data, or had another
        // action.
        finish()
    }
}
