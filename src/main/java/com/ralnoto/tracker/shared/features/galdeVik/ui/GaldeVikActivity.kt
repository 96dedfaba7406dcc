/*
 * Shows the sections that MineRixViewModel loads in a RecyclerView, with a custom animation pair
 * for opening and closing. start launches the screen with an enter animation, and finish plays the
 * matching exit animation. onCreate injects dependencies, themes the screen and toolbar, and
 * observes both the items and the error events. It then loads all sections once and records a
 * screen view. An error shows a snackbar whose action runs loadAllSections again, and onResume
 * re-shows a held snackbar through showIfNeeded.
 */
package com.ralnoto.tracker.shared.features.galdeVik.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ScreenEventType
import app.base.EventActivity
import app.di4.ComponentProvider
import app.minerix.MineRixViewModel
import app.minerix.ProgramListAdapter
import app.ids.R
import app.score.SingleEvent
import app.snackbar.showIfNeeded
import app.snackbar.showSnackbar
import app.ui.snackbar.SnackbarErrorMessage
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import javax.inject.Inject
import theme.ThemeHelper

class GaldeVikActivity : EventActivity() {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, GaldeVikActivity::class.java)
            activity.startActivity(intent)
            // Called right after startActivity, so it sets this transition's animations:
            // hs_details_enter for the new screen and fade_out for the caller.
            activity.overridePendingTransition(R.anim.hs_details_enter, android.R.anim.fade_out)
        }
    }

    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analytics: AnalyticsTracker

    private var snackbar: BaseTransientBottomBar<*>? = null

    /**
     * Assigned in onCreate; renderState and the observers read it, so none of them may run before
     * that assignment.
     */
    lateinit var viewModel: MineRixViewModel

    private fun renderState(state: SingleEvent<SnackbarErrorMessage>) {
        // The previous snackbar is passed in and the result is kept. The trailing lambda calls
        // loadAllSections again, which serves as the retry path after an error.
        snackbar = showSnackbar(
            snackbar = snackbar,
            root = findViewById(R.id.galdeVikRootLl),
            message = state.consume(),
            errorMapper = viewModel.errorTracker,
        ) {
            viewModel.loadAllSections()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit animation applies to this closing. It covers toolbar
        // navigation and every other call to finish.
        overridePendingTransition(android.R.anim.fade_in, R.anim.hs_details_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).component.inject(this)
        brandManager.applyBrandTheme(this)
        setContentView(R.layout.activity_hs_details)

        viewModel = ViewModelProvider(this).get(MineRixViewModel::class.java)

        val toolbar = findViewById<Toolbar>(R.id.galdeVikToolbar)
        toolbar.title = getString(R.string.hs_details_title)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // If the toolbar has no navigation icon, the tint is skipped.
        toolbar.navigationIcon?.setTint(
            brandManager.getThemeColor(
                toolbar.context,
                R.color.toolbar_icon
            )
        )


        val programListView = findViewById<RecyclerView>(R.id.galdeVikRecyclerView)
        val adapter = ProgramListAdapter()
        programListView.adapter = adapter

        viewModel.uiModelsLiveData.observe(this, Observer {
            adapter.setItems(it)
            adapter.notifyDataSetChanged()
        })
        viewModel.errorTracker.errorEvents.observe(this, Observer<SingleEvent<SnackbarErrorMessage>> {
            renderState(it)
        })

        // Loads only once, in onCreate. A later reload comes only from the snackbar's retry
        // lambda.
        viewModel.loadAllSections()

        val trackingState = TrackingState().also {
            // The same analytics string is used for both the root activity name and the screen
            // title.
            it.setRootActivityName(getString(R.string.hs_details_analytics_title))
            it.setScreenTitle(getString(R.string.hs_details_analytics_title))
        }
        analytics.trackView(
            ScreenEventType.WOL_SUBCATEGORY_SCREEN_CREATED, trackingState
        )
    }

    override fun onResume() {
        super.onResume()
        // Null until the first error, in which case nothing is shown.
        snackbar?.showIfNeeded()
    }

}
