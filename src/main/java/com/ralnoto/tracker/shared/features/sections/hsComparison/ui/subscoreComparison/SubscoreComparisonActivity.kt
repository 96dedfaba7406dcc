/*
 * Hosts a subscore messages dialog over a transparent window and closes itself once that dialog is
 * gone. createIntent stores the category in the intent. onResume reads it back and shows
 * MessagesView for it, unless one is already attached under its tag, and finishes the activity if
 * no category can be read.
 */
package com.ralnoto.tracker.shared.features.sections.hsComparison.ui.subscoreComparison

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import app.di4.ComponentProvider
import ids.LayoutIds
import javax.inject.Inject
import subscore.MessagesView
import theme.ThemeHelper

class SubscoreComparisonActivity : AppCompatActivity(), DialogInterface.OnDismissListener {
    companion object {
        fun createIntent(
            context: Context,
            category: Category,
        ): Intent {
            val intent = Intent(context, SubscoreComparisonActivity::class.java)
            intent.putExtra("SUBSCORE_CATEGORY_KEY", category)
            return intent
        }
    }

    @Inject
    lateinit var brandManager: ThemeHelper

    /**
     * Injection has to come first because brandManager is lateinit, and the theme is applied
     * before setContentView so the inflated layout uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).component
            .inject(this)
        brandManager.applyBrandTheme(this@SubscoreComparisonActivity)

        setContentView(LayoutIds.activitySubscoreComparison)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDismiss(dialog: DialogInterface?) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        (intent?.getSerializableExtra("SUBSCORE_CATEGORY_KEY") as? Category)?.let {
            // The tag check keeps a second dialog from stacking up on each resume; return@let
            // gives Unit, which is non-null, so the fallback below does not run.
            if (supportFragmentManager.findFragmentByTag(MessagesView::class.java.simpleName) != null) return@let
            MessagesView
                .newInstance(
                    it,
                    positionTop = false,
                ).show(supportFragmentManager, MessagesView::class.java.simpleName)
        } ?: run {
            AppLog.logInfo("Failed to resolve category")
            finish()
        }
    }
}
