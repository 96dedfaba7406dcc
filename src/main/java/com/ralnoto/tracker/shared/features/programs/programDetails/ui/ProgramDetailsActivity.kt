/*
 * Shows the details of one program, loaded by either an id or a key taken from the launching
 * intent. onCreate injects dependencies, applies the brand theme and observes three view model
 * streams. Error events become a snackbar whose retry reloads the program, and ui model lists
 * choose the RecyclerView's adapter and background. A message id opens
 * PartnerContentDetailsActivity and closes this screen. Loading runs in onResume, so each return
 * to the foreground reloads, and onNewIntent swaps the intent and resets tracking before that
 * reload.
 */
package com.ralnoto.tracker.shared.features.programs.programDetails.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ScreenEventType
import app.base.EventActivity
import app.di4.ComponentProvider
import app.articles.detail.ArticleDetailAdapter
import app.score.SingleEvent
import app.snackbar.showSnackbar
import app.ui.snackbar.SnackbarErrorMessage
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.features.partnerContent.details.ui.PartnerContentDetailsActivity
import javax.inject.Inject
import app.programs9.ProgramType
import photo.ImageDownloadService
import program.ProgramDetailsAdapter
import program.ProgramDetailsViewModel
import programs.ProgramItemModel
import programs.ProgramSessionsStatusSelectorUiModel
import resources.R
import theme.ThemeHelper
import ui3.TemplateFormatter
import ui3.setBrandedNavigation
import ui.row.SpacerRow
import ui.row.UiModel

class ProgramDetailsActivity : EventActivity() {
    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    @Inject
    lateinit var adapter: ProgramDetailsAdapter

    @Inject
    lateinit var articleAdapter: ArticleDetailAdapter

    /**
     * Assigned in onCreate; updateSnackbar and loadProgramFromIntent both read it, so neither may
     * run before onCreate.
     */
    lateinit var viewModel: ProgramDetailsViewModel
    /**
     * The bar currently shown, passed back in as the receiver of showSnackbar and replaced by its
     * result.
     */
    private var snackbar: BaseTransientBottomBar<*>? = null
    /**
     * Guards the single view event per shown program; onNewIntent clears it.
     */
    private var screenTracked = false


    private fun updateSnackbar(message: SingleEvent<SnackbarErrorMessage>) {
        snackbar = snackbar.showSnackbar(
            findViewById(R.id.programDetailsLayout),
            message.consume(),
            viewModel.statusNotifier
        ) {
            // Retry action of the snackbar: reloads with whatever extras the current intent holds.
            loadProgramFromIntent()
        }
    }

    private fun loadProgramFromIntent() {
        // The id extra wins; only when it is absent is the key used, with true passed to
        // loadProgram. An intent from createIntentForKey(ctx, "abc") thus leads to
        // loadProgram("abc", true). With neither extra, only an info line is logged and nothing
        // loads.
        this.intent?.getStringExtra(PROGRAM_ID_PARAM)
            ?.let { viewModel.loadProgram(it) }
            ?: this.intent?.getStringExtra(PROGRAM_ID_KEY)
                ?.let { viewModel.loadProgram(it, true) }
            ?: AppLog.logInfo("ProgramDetailsActivity: Missing program id/key")
    }

    private fun trackProgramScreen() {
        this.intent?.getStringExtra(PROGRAM_ID_PARAM)?.let {
            val trackingState = TrackingState()
            // The program id fills the "id" placeholder of the resource template, and the same
            // text serves as both the root activity name and the screen title.
            val screenTitle =
                TemplateFormatter.format(getString(R.string.program_id_analytics_title), "id" to it)
            trackingState.rootActivityName = screenTitle
            trackingState.screenTitle = screenTitle
            analytics.trackView(
                ScreenEventType.WOL_PROGRAM_DETAILS_SCREEN_CREATED,
                trackingState
            )
        }
    }

    private fun setupAdapter(): Pair<RecyclerView, ProgramDetailsAdapter> {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_cont)
        // The click listener routes status choices back into the view model, which then emits new
        // ui models.
        adapter.activity = this
        adapter.itemClickListener = { sessionsStatus: ProgramSessionsStatusSelectorUiModel.SessionStatus ->
            //A new selection of session status was done
            viewModel.updateSessionsStatus(sessionsStatus)
        }
        // Sets the main adapter again, which matters when the article branch has swapped in
        // articleAdapter.
        recyclerView.adapter = adapter

        return Pair(
            recyclerView, adapter
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).component.inject(this)

        setContentView(R.layout.app_follow_on_details_activity)
        brandManager.applyBrandTheme(this)

        findViewById<Toolbar>(R.id.programDetailsToolbar).setBrandedNavigation(this, brandManager)

        // Scoped to this activity, so the same view model instance survives configuration changes.
        viewModel = ViewModelProvider(this)[ProgramDetailsViewModel::class.java]

        viewModel.statusNotifier.errorEvents
            .observe(this) { updateSnackbar(it) } //show snackbar according to the state of the livedata

        val (recyclerView, adapter) = setupAdapter()
        // The three backgrounds are built once and reused on every emission.
        val loadingBackground = ColorDrawable(
            brandManager.getThemeColor(this, R.color.apptheme_background_color)
        )
        val background = ColorDrawable(
            brandManager.getThemeColor(this, R.color.apptheme_onfollow_on_details_default_bg)
        )
        val articlesBackground = ColorDrawable(
            brandManager.getThemeColor(this, R.color.carousel_article_detail_bg)
        )

        // The first model picks the case: an empty list is submitted as is, a leading SpacerRow is
        // treated as the loading state, and anything else is content.
        viewModel.uiModels.observe(this) { uiModels ->
            when (val firstUiModel = uiModels.firstOrNull()) {
                null -> adapter.submitUiModels(uiModels)

                is SpacerRow -> {
                    recyclerView.background = loadingBackground
                    adapter.submitUiModels(uiModels)
                }

                else -> {
                    recyclerView.background = background
                    // The view event is sent once per shown program; it is sent only when the
                    // intent carries PROGRAM_ID_PARAM, never for
                    // the key path.
                    if (!screenTracked) {
                        screenTracked = true
                        trackProgramScreen()
                    }
                    // For an article program only the first model is shown, through
                    // articleAdapter; the remaining models in the list are not submitted.
                    if (firstUiModel is ProgramItemModel &&
                        firstUiModel.action == ProgramType.ARTICLE
                    ) {
                        articleAdapter.activity = this
                        recyclerView.adapter = articleAdapter
                        recyclerView.background = articlesBackground
                        articleAdapter.submitUiModels(
                            listOf<UiModel>(
                                firstUiModel
                            )
                        )
                    } else {
                        adapter.submitUiModels(uiModels)
                    }
                }
            }
        }

        //Observes state change to launch intent
        viewModel.messageLiveData.observe(this) { id ->
            PartnerContentDetailsActivity.start(
                this, id
            )
            // Closed so that back navigation skips this screen.
            this.finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Puts the main adapter back before the new program's models arrive.
        setupAdapter()
        // onResume follows onNewIntent, so loadProgramFromIntent then reads the new extras.
        intent?.let { setIntent(it) }
        screenTracked = false
    }

    override fun onResume() {
        super.onResume()
        loadProgramFromIntent()
    }

    companion object {

        /**
         * Extra names written by createIntent and createIntentForKey and read by
         * loadProgramFromIntent.
         */
        private const val PROGRAM_ID_PARAM = "PROGRAM_ID_PARAM"
        private const val PROGRAM_ID_KEY = "PROGRAM_ID_KEY"

        fun start(hostActivity: Activity, programId: String) {
            hostActivity.startActivity(
                createIntent(
                    hostActivity,
                    programId
                )
            )
        }

        /**
         * Intent for the id path, the only path that triggers the analytics view event.
         */
        fun createIntent(context: Context, programId: String): Intent {
            val intent = Intent(context, ProgramDetailsActivity::class.java)
            intent.putExtra(PROGRAM_ID_PARAM, programId)
            return intent
        }

        /**
         * Intent for the key path; loading passes true to loadProgram here.
         */
        fun createIntentForKey(context: Context, programKey: String): Intent {
            val intent = Intent(context, ProgramDetailsActivity::class.java)
            intent.putExtra(PROGRAM_ID_KEY, programKey)
            return intent
        }
    }
}
