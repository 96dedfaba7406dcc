/*
 * Hosts a themed screen that lists wheel sections in a RecyclerView fed by a WheelViewModel. In
 * onCreate the component is injected, the brand theme is applied and the layout is set. Then
 * observers are registered for errors, list items, navigation events and the background colour,
 * and only after that does the first load start. Leaving by the toolbar's navigation button or by
 * Back sets RESULT_OK, and finish turns off the exit animation.
 */
package com.ralnoto.tracker.shared.features.revelation.ui

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ScreenEventType
import app.ids.AnalyticsActions
import app.ids.ResourceIdsOne
import app.ids.ResourceIdsTwo
import app.ids.WidgetIds
import app.score.SingleEvent
import app.snackbar.showSnackbar
import app.wheel.SectionsAdapter
import app.wheel.WheelViewModel
import app.wheel2.WheelSectorKey
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import app.di4.ComponentProvider
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelActionHandler
import javax.inject.Inject
import theme.ThemeHelper
import ui.row.UiModel

class TalnoFenActivity : AppCompatActivity() {
    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var wheelNavigator: WheelActionHandler

    private var snackbar: BaseTransientBottomBar<*>? = null
    private lateinit var viewModel: WheelViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).component.inject(this)
        // The brand theme is applied before setContentView so that the inflated views take on its
        // attributes.
        brandManager.applyBrandTheme(this)
        setContentView(ResourceIdsOne.layoutTalnoFenActivity)

        val toolbar = findViewById<Toolbar>(WidgetIds.viewToolbarTalnoFen)
        toolbar.setNavigationOnClickListener { finishWithResult(it) }
        toolbar.title = getString(ResourceIdsTwo.talnoFenTitle)
        toolbar.navigationIcon?.setTint(brandManager.getThemeColor(this, AnalyticsActions.viewBleuDeFrance))

        val adapter = SectionsAdapter(brandManager, this, wheelNavigator)
        findViewById<RecyclerView>(WidgetIds.viewRecyclerTalnoFen).adapter = adapter
        viewModel = ViewModelProvider(this).get(WheelViewModel::class.java)

        viewModel.errorState.observe(this) {
            // The previous snackbar is passed into showSnackbar and its result is kept for the
            // next error. The snackbar's action retries by calling loadUi again.
            snackbar = snackbar.showSnackbar(findViewById<ViewGroup>(WidgetIds.viewContainerTalnoFen), it) { viewModel.loadUi() }
        }
        viewModel.uiModels.observe(this) { updateAdapter(adapter, it) }
        viewModel.resourceState.observe(this) { navigateToRevelation(it) }
        viewModel.state.observe(this) { applyBackground(it) }
        // Loading starts after all observers are attached, so the first emissions of uiModels,
        // errorState and state are handled.
        viewModel.loadUi()
        analytics.trackView(ScreenEventType.HS_REVELATION_SCREEN_CREATED, TrackingState().apply {
            rootActivity = TalnoFenActivity::class.java
            screenTitle = getString(ResourceIdsTwo.talnoFenScreenTitle)
        })
    }

    private fun finishWithResult(view: View) {
        // The result is set before finish so the calling activity receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun updateAdapter(adapter: SectionsAdapter, list: List<UiModel>) {
        adapter.items = list
        // The whole list is replaced, so all rows are rebound rather than diffed.
        adapter.notifyDataSetChanged()
    }

    private fun navigateToRevelation(state: SingleEvent<WheelSectorKey?>) {
        // Only a non-null value from consume() is handed to the handler. A null key leads to no
        // navigation.
        state.consume()?.let { wheelNavigator.handleAction(this, it) }
    }

    private fun applyBackground(backgroundColorAttr: Int) {
        // The observed value is a theme attribute, not a colour, so it is resolved through
        // brandManager on each emission.
        findViewById<RecyclerView>(WidgetIds.viewRecyclerTalnoFen).background =
            ColorDrawable(brandManager.getThemeColor(this, backgroundColorAttr))
    }


    override fun finish() {
        super.finish()
        // Passing 0, 0 removes the transition animation when the activity closes.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // Back gives the same RESULT_OK as the toolbar button, so the caller sees one outcome
        // whichever way the user leaves.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    companion object
}
