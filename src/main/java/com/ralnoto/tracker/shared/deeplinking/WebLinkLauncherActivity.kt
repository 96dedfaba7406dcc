/*
 * Opens a link passed in an intent extra; the two companion factories each set one of the two
 * extras. A signed link goes through AutoLoginLinks, anchored to a view from the inflated layout.
 * A plain link goes to the browser launcher. onCreate checks the signed extra first and stops at
 * the first one found, so an intent carrying both opens only the signed link.
 */
package com.ralnoto.tracker.shared.deeplinking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import browser.BrowserLauncher
import com.ralnoto.tracker.legacy.common.AutoLoginLinks
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.NetworkUtils
import app.ids.ResourceIdsOne
import app.ids.WidgetIds

open class WebLinkLauncherActivity : Activity() {

    companion object {
        private const val WEB_LINK_ACTIVITY_LINK_EXTRA: String = "WEB_LINK_ACTIVITY_LINK_EXTRA"
        private const val WEB_LINK_ACTIVITY_SIGNED_LINK_EXTRA: String = "WEB_LINK_ACTIVITY_SIGNED_LINK_EXTRA"

        fun createLinkIntent(context: Context, link: String): Intent {
            val intent = Intent(context, WebLinkLauncherActivity::class.java)
            intent.putExtra(WEB_LINK_ACTIVITY_LINK_EXTRA, link)
            return intent
        }

        fun createSignedLinkIntent(context: Context, link: String): Intent {
            val intent = Intent(context, WebLinkLauncherActivity::class.java)
            intent.putExtra(WEB_LINK_ACTIVITY_SIGNED_LINK_EXTRA, link)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ResourceIdsOne.activityWebLinkLauncher)

        getIntent()?.extras?.getString(WEB_LINK_ACTIVITY_SIGNED_LINK_EXTRA)?.let {
            // Returning here skips the plain-link check. If neither extra is present, nothing is
            // opened and the activity only shows its layout.
            return openSignedLink(it)
        }

        getIntent()?.extras?.getString(WEB_LINK_ACTIVITY_LINK_EXTRA)?.let {
            return openLink(it)
        }
    }

    private fun openSignedLink(link: String) {
        val signedHelper: AutoLoginLinks = AutoLoginLinks.getInstance()
        val anchorView = findViewById<View>(WidgetIds.webLinkContainer)
        signedHelper.openLink(anchorView, Uri.parse(link))
    }

    open fun openLink(link: String) {
        try {
            BrowserLauncher.open(this, link)
        } catch (e: Exception) {
            AppLog.logException(e)
            BrowserLauncher.open(this, NetworkUtils.ensureHttpScheme(link))
        }
    }
}
