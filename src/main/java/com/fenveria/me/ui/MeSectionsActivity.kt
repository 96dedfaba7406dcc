/*
 * Hosts the Me sections feed: after onCreate inflates the layout and injects dependencies, it
 * wires the injected FeedAdapter's callbacks to MeSectionsViewModel actions and activity
 * navigation, then renders the view model's LiveData streams as list items, refresh state,
 * snackbars, deeplinks and dialogs. Data flows from the view model into the adapter, and user
 * actions flow back through adapter callbacks into the view model or into new activities. The
 * shared swipeEnabled flag couples pull-to-refresh and list scrolling, and onResume reloads data
 * on every return to the screen. An avatar controller is created lazily for photo editing and
 * disposed with the activity.
 */
package com.fenveria.me.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.analytics.events.ScreenEventType
import app.dialog2.GalleryImageAddDialog
import app.feed2.FeedAdapter
import app.feed2.MeSectionsViewModel
import app.init.ContextInitializer
import app.score.FlagListener
import app.snackbar.showSnackbar
import com.fenveria.me.R
import app.di2.InjectorProvider as MeComponentProvider
import com.norvolio.goalDetails.ui.GoalDetailsActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.legacy.utils.DialogHelper
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.legacy.utils.PermissionHelper
import com.ralnoto.tracker.shared.features.programs.programDetails.ui.ProgramDetailsActivity
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelActionHandler
import features.goals.dialog.GoalCompletionDialogFragment
import javax.inject.Inject
import onboarding.OnboardingLauncher
import photo.ImageDownloadService
import photo.ProfilePhotoController
import sync.SyncScheduler
import app.util.TaskNames
import theme.ThemeHelper
import app.resources.AppConfig
import app.resources.IntentResolver
import app.resources.TopBarController

/**
 * Activity that displays the Me sections list.
 * Includes handling goal completion display.
 */
class MeSectionsActivity : BaseActivity(), GalleryImageAddDialog.ImageUriListener, PermissionHelper.PermissionCallback, FlagListener {

    /**
     * Assigned near the end of onCreate, after the observers are registered, so every use goes
     * through a safe call.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Created on the first avatar edit and then reused; it receives picked image URIs and activity
     * results, and is disposed in onDestroy.
     */
    private var avatarEditController: ProfilePhotoController? = null
    /**
     * Holds the current error snackbar so a new error can replace it and a pull-to-refresh can
     * dismiss it.
     */
    private var messageSnackbar: BaseTransientBottomBar<*>? = null

    lateinit var viewModel: MeSectionsViewModel

    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    @Inject
    lateinit var deeplinkingResolver: IntentResolver

    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var preferencesManager: Preferences

    @Inject
    lateinit var meSectionsAdapter: FeedAdapter

    @Inject
    lateinit var wheelNavigator: WheelActionHandler

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var goalsListActivityIntent: Intent

    @Inject
    lateinit var whatsNewActivityIntentOptional: OptionalValue<Intent>

    @Inject
    lateinit var startSettingsActivityUseCase: ContextInitializer

    private val analyticsTitle: String
        get() = getString(R.string.me_sections_analytics_title)

    /**
     * Read by the list's layout manager, so one flag turns off both pull-to-refresh and vertical
     * scrolling together.
     */
    var swipeEnabled = true
        private set

    private fun observeGoalCompletion(viewModel: MeSectionsViewModel) {
        // A dialog is shown only when consume() returns a non-null model.
        viewModel.goalCompletionMessage.observe(this) { goalCompletionMessage ->
            val uiModel = goalCompletionMessage.consume()
            uiModel?.let {
                GoalCompletionDialogFragment.newInstance(it)
                    .setDismissAction {
                        viewModel.markMessageUnseen(it.id)
                    }
                    .show(supportFragmentManager, GoalCompletionDialogFragment::class.java.simpleName)
            }
        }
    }

    override fun initToolbar() {
        // The logo drawable is passed only when AppConfig enables it; otherwise the top bar gets
        // null and shows just the title.
        val logoImage = if (AppConfig.isToolbarLogoEnabled()) getDrawable(R.drawable.toolbar_logo) else null
        topBarController.setupTopBar(this, R.string.me_sections_title, logoImage)

        topBarController.setupActions(
            this,
            TopBarController.TopBarAction(getDrawable(R.drawable.ic_settings)) {
                startSettingsActivityUseCase.initialize(this)
            },
            null
        )
    }

    override fun onPermissionResult(requestCode: Int) {
        viewModel.onPermissionsResult(requestCode, IntArray(0))
    }

    /**
     * Called through FlagListener; because canScrollVertically reads swipeEnabled, passing false
     * also freezes list scrolling, not only the refresh gesture.
     */
    override fun onStateChanged(enabled: Boolean) {
        swipeEnabled = enabled
        swipeRefreshLayout?.isEnabled = enabled
    }

    override fun onImageUriReady(uri: Uri) {
        avatarEditController?.setSourceUri(uri)
    }

    private fun onEditAvatar() {
        // The avatar dialog opens only when the helper returns true; for any other result nothing
        // is shown here.
        if (PermissionHelper.requestCameraStorage(this))
            showAvatarFragment()
    }

    private fun onMessageClosed(messageApiId: String) {
        // Asks for confirmation first; the message is marked completed only from the confirm
        // button's callback.
        DialogHelper.getInstance().showOkCancelDialogWithLabels(this,
            getString(R.string.me_sections_close_message_title),
            getString(R.string.me_sections_close_message_text),
            { _, _ ->
                viewModel.markMessageCompleted(messageApiId)
            }, R.string.me_sections_close_message_confirm, R.string.me_sections_close_message_cancel)
    }

    private fun requestNotificationPermission() {
        // The runtime notification permission exists only from API 33, so older devices skip the
        // request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { /* no-op */ }
                .launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    private fun observeViewModel() {
        viewModel.hasWhatsNewMessages.observe(this) {
            val whatsNewIntent = whatsNewActivityIntentOptional.value
            // Because of short-circuit evaluation, the event is consumed only when a What's New
            // intent is bound and preferences allow it; otherwise it stays unconsumed.
            if (whatsNewIntent != null && preferencesManager.shouldShowWhatsNew() && it.consume() == true) {
                startActivity(whatsNewIntent)
            }
        }

    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.me_sections_recycler_view).apply {
            adapter = meSectionsAdapter
            // Overriding canScrollVertically lets swipeEnabled block scrolling without swapping
            // the layout manager.
            layoutManager = object : LinearLayoutManager(this@MeSectionsActivity) {
                override fun canScrollVertically(): Boolean {
                    return swipeEnabled
                }
            }
        }
    }

    private fun trackScreenCreated() {
        // The same analytics title is used as both the screen title and the root activity name.
        analytics.trackView(ScreenEventType.WOL_ME_SCREEN_CREATED, TrackingState().apply {
            screenTitle = analyticsTitle
            rootActivityName = analyticsTitle
        })
    }

    private fun showAvatarFragment() {
        // The controller comes from the activity-scoped view model, and this null check limits it
        // to one instance for the activity's lifetime.
        if (avatarEditController == null)
            avatarEditController = ViewModelProvider(this)[MeSectionsViewModel::class.java].createImageHelper(this, imageDownloadService)

        GalleryImageAddDialog.createAvatar().let {
            supportFragmentManager.beginTransaction().apply {
                add(it, GalleryImageAddDialog::class.java.simpleName)
                // Allowing state loss means the dialog is still added even if this runs after the
                // activity state has been saved.
                commitAllowingStateLoss()
            }
        }
    }

    private fun showOnboardingIfEnabled() {
        // Kotlin's toBoolean is true only for "true" in any letter case, so "True" enables
        // onboarding while "yes" or "1" do not.
        if (getString(R.string.me_sections_onboarding_enabled).toBoolean()) {
            OnboardingLauncher().show(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are forwarded to the avatar controller, if one exists, so it can
        // process camera or gallery results.
        avatarEditController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = findViewById<ViewGroup>(R.id.me_content_container)
        // The layout is inflated into a container supplied by the base activity's own content
        // view, not set with setContentView.
        layoutInflater.inflate(R.layout.activity_me_sections,
            contentView,
            true)
        (applicationContext as MeComponentProvider).injector.injectMeSectionsActivity(this)

        brandManager.applyBrandTheme(this)

        viewModel = ViewModelProvider(this)[MeSectionsViewModel::class.java]

        // The adapter's callbacks are set before setupRecyclerView attaches it, so each item
        // action is wired as soon as the list renders.
        meSectionsAdapter.apply {
            setParentActivity(this@MeSectionsActivity)
            setPendingIntent(goalsListActivityIntent)
            setOnThirdLinkClick { messageApiId -> onMessageClosed(messageApiId) }
            setOnFourthLinkClick { messageApiId -> viewModel.markMessageSeen(messageApiId) }
            setRetryAction { onEditAvatar() }
            setOnAction { articleId ->
                val articleIntent = ProgramDetailsActivity.createIntent(this@MeSectionsActivity, articleId)
                startActivity(articleIntent) }
            setOnFirstLinkClick { messageApiId -> viewModel.dismissTalroLixMessage(messageApiId) }
            setOnSecondLinkClick { messageApiId -> viewModel.markTalroLixSeen(messageApiId) }
            setSectionTheme(wheelNavigator)
            setOnTwoArgAction { goalId, goalOrigin ->
                GoalDetailsActivity.openByGoalId(this@MeSectionsActivity, goalId, goalOrigin)
            }
            setOnRetryClick { goalId -> viewModel.joinGoal(goalId) }
        }

        setupRecyclerView()
        findViewById<RecyclerView>(R.id.me_sections_recycler_view).requestDisallowInterceptTouchEvent(true)

        viewModel.uiModels.observe(this) {
            meSectionsAdapter.submitItems(it)
            // Submitting is followed by a full redraw of the list, not by item-level change
            // animations.
            meSectionsAdapter.notifyDataSetChanged()
        }
        viewModel.isLoading.observe(this) {
            // The spinner is started by the user's swipe gesture, so this only clears it when
            // loading finishes and never starts it.
            if (!it) swipeRefreshLayout?.isRefreshing = it
        }
        val baseView = findViewById<LinearLayout>(R.id.me_sections_layout)

        viewModel.events.errorEvents.observe(this) {
            it.consume()?.let { msg ->
                messageSnackbar = showSnackbar(messageSnackbar, baseView, msg, viewModel.events) {
                    viewModel.loadData()
                }
            }
        }

        viewModel.deeplink.observe(this) {
            // Null or empty deeplinks are ignored.
            if (!it.isNullOrEmpty()) deeplinkingResolver.resolve(this, it, null, false)
        }

        observeViewModel()
        observeGoalCompletion(viewModel)

        swipeRefreshLayout = baseView.findViewById(R.id.me_sections_swipe_refresh)
        swipeRefreshLayout?.apply {
            setColorSchemeColors(brandManager.getThemeColor(this@MeSectionsActivity, R.color.me_sections_refresh_indicator))
            setOnRefreshListener {
                // Any visible error snackbar is cleared before the forced reload so a stale error
                // does not remain on screen.
                messageSnackbar?.dismiss()
                messageSnackbar = null
                viewModel.loadData(true)
            }
        }

        requestNotificationPermission()
        showOnboardingIfEnabled()
        trackScreenCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        avatarEditController?.dispose()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Grant results are forwarded to the view model before the base class handles the
        // callback.
        viewModel.onPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // ViewModelProvider returns the same activity-scoped instance that onCreate stored, so
        // this reloads the shared model each time the screen resumes.
        val viewModel = ViewModelProvider(this)[MeSectionsViewModel::class.java]
        viewModel.loadData()
        // A sync job is scheduled on every resume, alongside the data reload above.
        SyncScheduler.schedule(
            this,
            TaskNames.createDefault("SYNC_DRAWER_INDEXES_FULL_TASK")
        )
    }
}
