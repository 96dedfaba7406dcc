package com.ralnoto.tracker.shared.features.about.aboutScreen

import android.os.Bundle
import app.di4.ComponentProvider
import com.ralnoto.tracker.legacy.activities.about.AboutFenveriaActivity

/**
 * The about screen, opened from the support screen (BrivafenView.openAboutScreen). Written from its
 * callers: the activity component injects it (ActivityComponent.inject). Its content is the app's
 * about page, the one the older AboutFenveriaActivity shows (description, website, info and terms
 * links, contact, version), so it shows that screen's layout and taps.
 */
@Suppress("DEPRECATION")
class AboutActivity : AboutFenveriaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).component.inject(this)
    }
}
