/*
 * Reads the accessibility link string resource and opens it through the inherited openSupportUrl,
 * but only when URLUtil accepts it as a valid URL.
 */
package app.about2

import android.app.Application
import android.webkit.URLUtil
import app.support3.BrivafenView
import com.zaldatix.mobile.mywellbeing.R

class AccessibilityLinkItem(app: Application) : BrivafenView(app) {

    fun openAccessibilityLink() {
        val link: String = app.getString(R.string.accessibility_link)

        if (URLUtil.isValidUrl(link)) openSupportUrl(link)
    }
}
