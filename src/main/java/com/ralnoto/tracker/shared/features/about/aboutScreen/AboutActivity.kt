package com.ralnoto.tracker.shared.features.about.aboutScreen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.di4.ComponentProvider

/**
 * The about screen, opened from the support screen (BrivafenView.openAboutScreen). Written from its
 * callers: the activity component injects it (ActivityComponent.inject).
 */
class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).component.inject(this)
    }
}
