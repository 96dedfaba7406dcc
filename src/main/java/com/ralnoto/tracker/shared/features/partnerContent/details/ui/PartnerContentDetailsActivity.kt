/*
 * Shows the details of one program, chosen by an id or a key carried as an intent extra. The
 * companion object builds the launch intents. onCreate sends SummariesView error events to a
 * snackbar with a retry action and feeds the items LiveData into the adapter. It switches the list
 * background depending on whether the first row is a SpacerRow, then calls loadProgram.
 * loadProgram is both the first load and the retry path, and every call that finds an id or key
 * records another screen-view event.
 */
package com.ralnoto.tracker.shared.features.partnerContent.details.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ScreenEventType
import app.base.EventActivity
import app.di4.ComponentProvider
import app.ids.R
import app.snackbar.showSnackbar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AppLog
import javax.inject.Inject
import photo.ImageDownloadService
import app.programdetails.ProgramDetailsAdapter
import app.programdetails.SummariesView
import theme.ThemeHelper
import ui.row.SpacerRow
import ui.row.UiModel
import ui3.TemplateFormatter
import ui3.setBrandedNavigation
class PartnerContentDetailsActivity : EventActivity() {

    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    private var snackbar: BaseTransientBottomBar<*>? = null

    companion object {
        /**
         * Extra keys. Each factory sets only one of them, and loadProgram reads the id key first.
         */
        private const val PROGRAM_ID_PARAM = "PROGRAM_ID_PARAM"
        private const val PROGRAM_KEY_PARAM = "PROGRAM_KEY_PARAM"

        fun createIntent(context: Context, programId: String): Intent =
            Intent(context, PartnerContentDetailsActivity::class.java).also {
                it.putExtra(PROGRAM_ID_PARAM, programId)
            }

        /**
         * Builds an intent that carries only the key extra, so loadProgram falls through to
         * loading by key.
         */
        fun createIntentForKey(context: Context, programKey: String): Intent =
            Intent(context, PartnerContentDetailsActivity::class.java).also {
                it.putExtra(PROGRAM_KEY_PARAM, programKey)
            }

        /**
         * Supports only the id path; a screen opened by key must use createIntentForKey with
         * startActivity.
         */
        fun start(context: Activity, programId: String) {
            context.startActivity(createIntent(context, programId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).component.inject(this)

        setContentView(R.layout.activity_partner_content_details)

        brandManager.applyBrandTheme(this)

        val toolbar = findViewById<Toolbar>(R.id.partnerContentDetailsToolbar)
        toolbar.setBrandedNavigation(this, brandManager)

        val viewModel = ViewModelProvider(this).get(SummariesView::class.java)
        // Each error replaces the stored snackbar. The retry action calls loadProgram, which
        // re-reads the intent extras and records the screen view again.
        viewModel.errorState.errorEvents.observe(this) { event ->
            snackbar = showSnackbar(
                snackbar = snackbar,
                root = findViewById(R.id.partnerContentDetailsLayout),
                message = event.consume(),
                errorMapper = viewModel.errorState
            ) {
                loadProgram(viewModel)
            }
        }
        // The view model observers above and below are registered before loadProgram, so emissions
        // caused by the first load reach them.
        val programsRecyclerView = findViewById<RecyclerView>(R.id.partnerContentDetailsRecyclerView)

        val adapter = ProgramDetailsAdapter(imageDownloadService, analytics, brandManager)
        programsRecyclerView.adapter = adapter

        // Both drawables are built once and reused for every items update.
        val loadingBackground =
            ColorDrawable(brandManager.getThemeColor(this, R.color.loading_background))
        val background =
            ColorDrawable(brandManager.getThemeColor(this, R.color.content_background))

        viewModel.items.observe(this, Observer<List<UiModel>> { uiModels ->
            with(uiModels.firstOrNull()) {
                when (this) {
                    null -> {}
                    is SpacerRow -> programsRecyclerView.background = loadingBackground
                    else -> programsRecyclerView.background = background
                }
            }

            // The list is replaced and fully redrawn even when the background is left unchanged.
            adapter.items = uiModels
            adapter.notifyDataSetChanged()
        })

        loadProgram(viewModel)
    }

    // Uses the program id when present, otherwise falls back to the program key.
    private fun loadProgram(viewModel: SummariesView) {
        // getStringExtra returns null for a missing extra. If both extras are present, the id wins
        // and the key is ignored.
        intent?.getStringExtra(PROGRAM_ID_PARAM)?.let {
            viewModel.loadProgramDetails(it)
            trackProgramScreen(programId = it)
        } ?: run {
            intent?.getStringExtra(PROGRAM_KEY_PARAM)?.let {
                // Loading by key passes byKey = true, which loading by id does not.
                viewModel.loadProgramDetails(it, true)
                // The key is passed as programId, so the analytics title holds the key in place of
                // an id.
                trackProgramScreen(programId = it)
            } ?: run {
                // Neither extra is present: the code only logs, so nothing loads and no screen
                // view is tracked.
                AppLog.logInfo("PartnerContentDetailsActivity: Missing program id/key")
            }
        }

    }

    private fun trackProgramScreen(programId: String) {
        val trackingState = TrackingState().also {
            // Formats the analytics title string with the pair ("id", programId). The result
            // serves as both the root activity name and the screen title.
            val rootActivityTitle =
                TemplateFormatter.format(
                    getString(R.string.partner_content_program_analytics_title),
                    Pair("id", programId),
                )

            it.setRootActivityName(rootActivityTitle)
            it.setScreenTitle(rootActivityTitle)
        }
        analytics.trackView(
            ScreenEventType.WOL_PROGRAM_DETAILS_SCREEN_CREATED, trackingState
        )
    }
}
