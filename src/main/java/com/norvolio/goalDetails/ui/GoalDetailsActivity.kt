/*
 * Shows one goal either as a catalog entry the user can join or as a joined goal with progress,
 * level, calendar and reminder, all driven by LiveData streams from GoalDetailViewModel. onCreate
 * injects dependencies, inflates the content, caches views, starts a load from the intent extras
 * (goalId wins over goalKey), then registers the observers. detailsLiveData picks the screen
 * state: EmptyUiModel hides the controls, SpacerRow shows the loading view, CatalogGoalUiModel
 * binds the join layout and JoinedGoalDetailsUiModel binds the quit layout. Join and quit buttons
 * are disabled while a request runs and re-enabled by an error event or a later bind; a successful
 * join or quit sets RESULT_OK for the caller. Image loads are Rx subscriptions collected in one
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.norvolio.goalDetails.ui

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import calendar.CalendarEditController
import calendar.DialogErrorMessageUiModel
import calendar.GoalAlreadyActiveUiModel
import com.norvolio.calendar.CalendarViewStyled
import factories.FactoryProvider as GoalsComponentProvider
import com.norvolio.goalDetails.ui.levels.GoalLevelsView
import com.norvolio.goalDetails.ui.models.GoalCompletionMessageUiModel
import com.norvolio.goalDetails.ui.models.GoalScheduleUiModel
import com.norvolio.goalDetails.ui.reminder.GoalReminderView
import com.norvolio.goalDetails.ui.views.GoalProgressView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DialogHelper
import features.goals.dialog.GoalCompletionDialogFragment
import features.goals.dialog.GoalHintDialogFragment
import app.ui.snackbar.SnackbarErrorMessage
import app.ui.snackbar.SnackbarErrorMessageUiModel
import app.analytics.events.ScreenEventType
import app.analytics.events.UserActionType

import ui3.Edge
import ui3.TemplateFormatter
import ui3.setBrandBackground
import ui3.setDimmedForeground
import ui3.startBlinking
import ui3.setTextWithDrawable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import app.tracker.lastsync.LastSyncTimeViewHolder
import app.score.SingleEvent
import emptystate.EmptyUiModel
import app.markdown.MarkdownRenderer
import app.goals.model2.BannerUiModel
import app.goals.model2.CatalogGoalUiModel
import app.goals.model2.JoinedGoalDetailsUiModel
import photo.CropShape
import photo.ImageDownloadService
import app.goals.reminder.GoalReminderDialogFragment
import resources.ColorIds
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.StringIds
import app.goals.deeplink.bindTags
import app.goals.deeplink.ViewIds
import ui.row.SpacerRow
import ui.row.UiModel
import app.snackbar.showSnackbar
import theme.ThemeHelper
import app.resources.MainApplication
import app.resources.TopBarController
import app.tracking2.GoalDetailViewModel
import app.tracking2.GoalTrackingPrompt

/**
 * Holds no goal data of its own: every visible state comes from the view model, and the fields
 * below only cache views and the in-flight snackbar.
 */
class GoalDetailsActivity : BaseActivity() {

    /**
     * Applied as the theme before super.onCreate, and later used to resolve header, banner, text
     * and refresh indicator colors.
     */
    @Inject
    lateinit var brandManager: ThemeHelper

    /**
     * Returns an Rx stream per request; bindLoadedGoal and loadGoalImage subscribe to it and keep
     * the Disposable.
     */
    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    /**
     * Used only for the hint dialog; the screen-created and goal-joined events go through
     * MainApplication's tracker instead.
     */
    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Assigned in onCreate before any observer is registered; onActivityResult also reads it, so
     * it must not be touched before onCreate.
     */
    private lateinit var viewModel: GoalDetailViewModel

    /**
     * The last error snackbar, or null. Each new one is built from the previous value, and swipe
     * refresh dismisses and clears it.
     */
    private var snackbar: BaseTransientBottomBar<*>? = null

    /**
     * All cached views below are nullable and assigned once in onCreate, so every use goes through
     * a safe call.
     */
    private var mainContentView: View? = null
    private var loadingIndicator: View? = null
    /**
     * Join button of the catalog state; bindLoadedGoal styles it, and it is hidden in the joined
     * state.
     */
    private var primaryButton: Button? = null
    /**
     * Quit button of the joined state; bindActionButton styles it and wires the confirmation
     * dialog.
     */
    private var actionButton: Button? = null

    private var levelsView: GoalLevelsView? = null
    private var subtitleView: TextView? = null
    private var infoView: View? = null
    private var skeletonView: View? = null
    private var commentsView: View? = null
    private var joinButton: ImageButton? = null
    /**
     * Built once in onCreate and rebound with fresh day models on every joined-goal bind.
     */
    private var calendarPresenter: CalendarEditController? = null

    /**
     * Collects image-load subscriptions from both catalog and joined binds, so a reload adds to it
     * rather than replacing earlier ones.
     */
    private val disposables = CompositeDisposable()
    /**
     * The lambda reads levelsView when invoked, not at construction, so the prompt always sees the
     * current selection; it is wired to the view model in onCreate.
     */
    private val levelDelegate = GoalTrackingPrompt(this) { levelsView?.selectedLevel }

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as GoalsComponentProvider).goalsComponent().inject(this)
        brandManager.applyBrandTheme(this)

        super.onCreate(savedInstanceState)

        // The goal content is inflated into this container and attached immediately (third
        // argument true), so the findViewById calls below can see its children.
        val contentLayout = findViewById<ViewGroup>(ViewIds.contentLayout)
        layoutInflater.inflate(LayoutIds.goalDetailsContent, contentLayout, true)

        primaryButton = findViewById<Button>(ViewIds.primaryButton)
        // Both buttons start disabled; they are enabled only when a goal of the matching state is
        // bound or an error event arrives.
        primaryButton?.setEnabled(false)
        actionButton = findViewById<Button>(ViewIds.actionButton)
        actionButton?.setEnabled(false)

        mainContentView = findViewById(ViewIds.mainContentLayout)
        loadingIndicator = findViewById<View?>(ViewIds.loadingView)

        levelsView = findViewById<GoalLevelsView?>(ViewIds.levelsView)

        subtitleView = findViewById<TextView>(ViewIds.hintTv)
        infoView = findViewById<View>(ViewIds.hintLayout)
        joinButton = findViewById<ImageButton?>(ViewIds.hintInfoButton)
        skeletonView = findViewById<View>(ViewIds.headerBackground)
        commentsView = findViewById<View>(ViewIds.lastSyncLayout)

        val calendarViewStyled = findViewById<CalendarViewStyled>(ViewIds.goalCalendarView)
        val seeAllButton = findViewById<TextView>(ViewIds.calendarActionTv)
        // One controller serves the calendar grid and its action text, and bindCalendar reuses it
        // on every joined bind.
        calendarPresenter = CalendarEditController(calendarViewStyled, seeAllButton)

        // Extract goal key or ID from intent
        val goalViewModelFactory = ViewModelProvider(this)
        viewModel = goalViewModelFactory.get(GoalDetailViewModel::class.java)
        // These extra keys match the ones Navigator writes; the error handlers read them again
        // from the intent to reload.
        val goalKey = intent.getStringExtra("goalKey")
        val goalId = intent.getStringExtra("goalId")
        val goalTitle = intent.getStringExtra("goalTitle")
        if (goalTitle != null) {
            // Sets a provisional title right away; both bind paths overwrite it with the loaded
            // goal's title, or an empty string if that is null.
            topBarController.setTitle(this, goalTitle)
        }

        // goalId takes precedence; when neither extra is present, routeGoalState receives null.
        if (goalId != null) {
            viewModel.loadGoalById(goalId)
        } else {
            viewModel.routeGoalState(goalKey)
        }

        // The key placeholder is filled with the goal key, or with an empty string when the screen
        // was opened by ID only.
        val analyticsTitle =
            TemplateFormatter.format(getString(StringIds.goalDetailsPageAnalyticsTitle), "key" to (goalKey ?: ""))

        // The load was started above, but LiveData delivers its latest value to an observer once
        // the activity is active, so registering observers afterwards loses no result.
        observeSchedule(viewModel)
        observeResult(viewModel, goalKey)
        observeCloseEvent(viewModel)
        observeTracking(viewModel, analyticsTitle)
        observeCompletionMessage(viewModel)
        observeContent(viewModel, contentLayout)
        levelDelegate.bind(viewModel)
        setupSwipeRefresh(viewModel)
        trackGoalListScreenCreated(analyticsTitle)
        enableLayoutTransitions()
    }

    override fun initToolbar() {
        val closeAction = TopBarController.TopBarAction(
            ContextCompat.getDrawable(
                this,
                DrawableIds.closeIcon
            )
        ) { finish() }
        topBarController.setupTopBar(this, null, null, closeAction, true)
    }

    private fun observeTracking(
        viewModel: GoalDetailViewModel,
        trackingTitle: String,
    ) {
        // The section is hidden first on every emission, so a null goal or a missing view leaves
        // it hidden; it is shown again only after a successful bind.
        viewModel.goalCompletionLiveData.observe(this) { goal ->
            commentsView?.setVisibility(View.GONE)
            if (goal != null) {
                val v = commentsView
                if (v != null) {
                    LastSyncTimeViewHolder
                        .bindLastSyncSection(
                            v,
                            goal,
                            parentActivity = this,
                            analyticsTitle = trackingTitle,
                        )
                    v.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Error types other than the three handled below still re-enable both buttons but show
     * nothing.
     */
    private fun observeContent(viewModel: GoalDetailViewModel, contentLayout: ViewGroup) {
        // Any error message re-enables the join and quit buttons, which were disabled when the
        // request was sent.
        viewModel.errorReporter.errorEvents.observe(this) { event ->
            primaryButton?.setEnabled(true)
            actionButton?.setEnabled(true)
            val message = event.value
            if (message is SnackbarErrorMessageUiModel) {
                bindContentState(
                    message,
                    contentLayout,
                    viewModel
                )
            } else if (message is DialogErrorMessageUiModel) {
                // Shows a dialog with an empty title and this text as the message; the button
                // handler does nothing, the OK label falls back to 0 when actionStringId is null,
                // and the cancel label is 0.
                val title = getString(message.stringId)

                DialogHelper.getInstance().showOkCancelDialogWithLabels(
                    this,
                    "",
                    title,
                    { _, _ -> },
                    message.actionStringId ?: 0, 0
                )
            } else if (message is GoalAlreadyActiveUiModel) {
                // Reloads with the same goalId-before-goalKey precedence as onCreate and sets
                // RESULT_OK so the caller sees that the goal state changed.
                val activeGoalId = intent.getStringExtra("goalId")
                if (activeGoalId != null) {
                    viewModel.loadGoalById(activeGoalId)
                } else {
                    viewModel.routeGoalState(intent.getStringExtra("goalKey"))
                }
                setResult(RESULT_OK)
            }
        }
    }

    /**
     * Shows the error snackbar whose action reloads the goal; here goalKey is checked before
     * goalId, the reverse of the order used in onCreate.
     */
    private fun bindContentState(
        message: SnackbarErrorMessage,
        contentLayout: ViewGroup,
        viewModel: GoalDetailViewModel,
    ) {
        snackbar = snackbar.showSnackbar(
            contentLayout,
            message, viewModel.errorReporter
        ) { view ->
            val goalKey = intent.getStringExtra("goalKey")
            val goalId = intent.getStringExtra("goalId")
            // The reload is posted to the layout's message queue, so it runs after the snackbar's
            // action callback has returned.
            contentLayout.post {
                if (goalKey != null) {
                    viewModel.routeGoalState(goalKey)
                } else {
                    viewModel.loadGoalById(goalId)
                }
            }
        }
    }

    private fun observeCompletionMessage(viewModel: GoalDetailViewModel) {
        viewModel.completionMessageEventLiveData.observe(this) { event ->
            showCompletionDialog(viewModel, event)
        }
    }

    /**
     * A null message value is ignored; otherwise the dialog is shown, and dismissing it reports
     * the message id to the view model as seen.
     */
    private fun showCompletionDialog(
        viewModel: GoalDetailViewModel,
        event: SingleEvent<GoalCompletionMessageUiModel?>,
    ) {
        val message = event.value
        if (message != null) {
            GoalCompletionDialogFragment
                    .newInstance(message)
                    .setDismissAction { viewModel.markMessageSeen(message.id) }
                    .show(supportFragmentManager, GoalCompletionDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Starts the header in the catalog color; a joined goal switches it to the joined color below,
     * and nothing here switches it back.
     */
    private fun observeSchedule(viewModel: GoalDetailViewModel) {
        skeletonView?.let { it.setBrandBackground(brandManager, ColorIds.catalogHeader) }

        // Rebinds the reminder row from each schedule value, including null.
        viewModel.scheduleLiveData.observe(this) { event ->
            bindReminder(event, viewModel)
        }

        // A one-off schedule event opens the reminder sheet directly; a null value opens nothing.
        viewModel.scheduleEventLiveData.observe(this) { event ->
            event.value?.let { schedule ->
                val reminderView = findViewById<GoalReminderView>(ViewIds.goalReminderView)
                showReminderSheet(schedule, viewModel, reminderView)
            }
        }

        // Any other UiModel type is ignored and leaves the current views as they are.
        viewModel.detailsLiveData.observe(this) { event: UiModel? ->
            if (event is EmptyUiModel) {
                // updateControlVisibility(false) shows the join button and main content, then
                // hideControlViews hides them again; the net effect is all controls gone and the
                // loading view gone with its animation cleared.
                updateControlVisibility(false)
                hideControlViews()
            } else if (event is SpacerRow) {
                showLoadingState()
            } else if (event is CatalogGoalUiModel) {
                bindLoadedGoal(viewModel, event)
            } else if (event is JoinedGoalDetailsUiModel) {
                skeletonView?.let { it.setBrandBackground(brandManager, ColorIds.joinedHeader) }
                bindJoinedGoal(viewModel, event)
            }
        }
    }

    /**
     * The first callback opens the edit sheet for a schedule, the second saves one straight to the
     * view model.
     */
    private fun bindReminder(
        schedule: GoalScheduleUiModel?,
        viewModel: GoalDetailViewModel
    ) {
        val reminderView = findViewById<GoalReminderView>(ViewIds.goalReminderView)
        reminderView.bind(schedule,
            { inner ->
                showReminderSheet(inner, viewModel, reminderView)
            },
            { toSave -> viewModel.setGoalSchedule(toSave) })
    }

    /**
     * Hides every control and starts the blinking animation; updateControlVisibility later hides
     * the indicator and clears that animation.
     */
    private fun showLoadingState() {
        primaryButton?.setVisibility(View.GONE)
        actionButton?.setVisibility(View.GONE)
        mainContentView?.setVisibility(View.GONE)
        levelsView?.setVisibility(View.GONE)
        loadingIndicator?.setVisibility(View.VISIBLE)
        loadingIndicator?.let { it.startBlinking() }
    }

    /**
     * Relies on the layout declaring a LayoutTransition, because getLayoutTransition returns null
     * when none is set. CHANGING animates size changes of the layout's children.
     */
    private fun enableLayoutTransitions() {
        findViewById<ViewGroup>(ViewIds.descriptionDetailsLayout).layoutTransition.enableTransitionType(
            LayoutTransition.CHANGING
        )
    }

    private fun setupSwipeRefresh(viewModel: GoalDetailViewModel) {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        // Pull to refresh stays off until successLiveData reports true, and turns off again on any
        // false value.
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.setColorSchemeColors(
            brandManager.getThemeColor(
                this,
                ColorIds.refreshIndicator
            )
        )

        swipeRefreshLayout.setOnRefreshListener { onSwipeRefresh(viewModel) }

        viewModel.successLiveData.observe(this) { success ->
            swipeRefreshLayout.isEnabled = success
        }

        // Only the end of loading touches the spinner; it is started by the user's pull, never
        // from here.
        viewModel.loadingLiveData.observe(this) { loading ->
            if (!loading) {
                swipeRefreshLayout.isRefreshing = loading
            }
        }
    }

    /**
     * Removes a stale error snackbar before reloading, so its retry action cannot fire a second
     * request.
     */
    private fun onSwipeRefresh(viewModel: GoalDetailViewModel) {
        snackbar?.dismiss()
        snackbar = null
        viewModel.reloadJoinedGoal()
    }

    /**
     * A true value hides the hint layout and sets RESULT_OK; the rest of the screen changes only
     * through detailsLiveData.
     */
    private fun observeCloseEvent(viewModel: GoalDetailViewModel) {
        viewModel.quitResultLiveData.observe(this) { event: SingleEvent<Boolean?> ->
            if (event.value == true) {
                infoView?.setVisibility(View.GONE)
                setResult(RESULT_OK)
            }
        }
    }

    /**
     * The title passed in is the goal key from the intent, or an empty string for the joined event
     * when the screen was opened by ID.
     */
    private fun observeResult(viewModel: GoalDetailViewModel, title: String?) {
        viewModel.joinResultLiveData.observe(this) { event: SingleEvent<Boolean?> ->
            if (event.value == true) {
                setResult(RESULT_OK)
                sendGoalJoinedEvent(title ?: "")
            }
        }
    }

    private fun hideControlViews() {
        primaryButton?.setVisibility(View.GONE)
        actionButton?.setVisibility(View.GONE)
        mainContentView?.setVisibility(View.GONE)
        levelsView?.setVisibility(View.GONE)
    }

    /**
     * true is the joined state (quit shown, join hidden), false the catalog state; both show the
     * main content and stop the loading indicator.
     */
    private fun updateControlVisibility(visible: Boolean) {
        if (visible) {
            primaryButton?.setVisibility(View.GONE)
            actionButton?.setVisibility(View.VISIBLE)
        } else {
            primaryButton?.setVisibility(View.VISIBLE)
            actionButton?.setVisibility(View.GONE)
        }

        mainContentView?.setVisibility(View.VISIBLE)
        loadingIndicator?.setVisibility(View.GONE)
        loadingIndicator?.clearAnimation()
    }

    /**
     * Uses the same formatted title for screen title and root activity name.
     */
    private fun trackGoalListScreenCreated(title: String?) {
        val analyticsTracker = MainApplication.getInstance().analyticsTracker
        val state = TrackingState()
        state.setScreenTitle(title)
        state.setRootActivityName(title)
        analyticsTracker.trackView(
            ScreenEventType.WOL_GOAL_LIST_SCREEN_CREATED,
            state
        )
    }

    /**
     * Each section is shown only when its text is non-empty; the description is rendered as
     * markdown, the objective as plain text.
     */
    private fun bindGoalDetails(goal: JoinedGoalDetailsUiModel) {
        val descriptionVisible = if (goal.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        val goalDescriptionTextView = findViewById<TextView>(ViewIds.descriptionTv)

        findViewById<TextView>(ViewIds.descriptionHeaderTv).setVisibility(descriptionVisible)
        goalDescriptionTextView.setVisibility(descriptionVisible)
        MarkdownRenderer.setMarkdownText(
            goalDescriptionTextView, goal.description
        )

        val objectiveVisible = if (goal.objectiveDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
        val objectiveTextView = findViewById<TextView>(ViewIds.objectiveTv)

        objectiveTextView.visibility = objectiveVisible
        findViewById<TextView>(ViewIds.objectiveHeaderTv).visibility = objectiveVisible
        objectiveTextView.text = goal.objectiveDescription
    }

    /**
     * The action text beside the calendar is shown only for editable calendars; day edits go back
     * through updateCalendarDays.
     */
    private fun bindCalendar(goal: JoinedGoalDetailsUiModel, viewModel: GoalDetailViewModel) {
        findViewById<View>(ViewIds.calendarLayout).setVisibility(View.VISIBLE)

        findViewById<View>(ViewIds.calendarActionTv).setVisibility(
            if (!goal.isCalendarEditable)
                View.GONE
            else View.VISIBLE
        )

        // The controller is null only if onCreate did not run; in that case the calendar section
        // is shown without data.
        val presenter = calendarPresenter
        if (presenter != null) {
            val calendarDayUiModels = goal.calendarDayUiModels
            val monthTitle = findViewById<TextView>(ViewIds.monthHeaderTv)
            val prevMonthView = findViewById<View>(ViewIds.prevMonthIv)
            val nextMonthView = findViewById<View>(ViewIds.nextMonthIv)
            presenter
                .bind(
                    calendarDayUiModels,
                    monthTitle, prevMonthView, nextMonthView
                ) { days ->
                    viewModel.updateCalendarDays(
                        days
                    )
                }
        }
    }

    /**
     * Shows the hint layout only for a non-empty hint, renders it as markdown, and makes the info
     * button open the full hint in a dialog. An empty hint hides the layout but leaves any earlier
     * click listener attached.
     */
    private fun bindJoinButton(
        goal: JoinedGoalDetailsUiModel
    ) {
        val hintVisible = if (goal.hint.isNullOrEmpty()) View.GONE else View.VISIBLE

        infoView?.setVisibility(hintVisible)

        if (hintVisible == View.VISIBLE) {
            subtitleView?.let {
                MarkdownRenderer.setMarkdownText(
                    it, goal.hint
                )
            }
            joinButton?.setOnClickListener { _: View? ->
                val hintDialog = GoalHintDialogFragment
                    .create(goal.hint, analytics)

                hintDialog.show(
                    supportFragmentManager, GoalHintDialogFragment::class.java.simpleName
                )
            }
        }
    }

    private fun bindActionButton(
        goal: JoinedGoalDetailsUiModel,
        viewModel: GoalDetailViewModel
    ) {
        // A null banner keeps the button visible; only an explicit isActionButtonHidden of true
        // hides it.
        actionButton?.visibility =
            if (goal.bannerUiModel?.isActionButtonHidden == true) View.GONE else View.VISIBLE
        actionButton?.isEnabled = true
        actionButton?.background = ContextCompat.getDrawable(this, DrawableIds.quitButtonBackground)
        actionButton?.text = getString(StringIds.quitGoal)
        actionButton?.setTextColor(brandManager.getDefaultColor(this))
        actionButton?.setOnClickListener { _: View? ->
            showLeaveConfirmation(
                viewModel
            )
        }
    }

    /**
     * Only the confirm button quits; cancelling leaves the goal and the button as they are.
     */
    private fun showLeaveConfirmation(viewModel: GoalDetailViewModel) {
        DialogHelper.getInstance().showOkCancelDialogWithLabels(
            this, getString(StringIds.quitGoalDialogTitle),
            getString(StringIds.quitGoalDialogMessage),
            { _, _ -> onLeaveConfirmed(viewModel) },
            StringIds.quitGoalDialogConfirm,
            StringIds.quitGoalDialogCancel
        )
    }

    /**
     * The button stays disabled until an error event or the next joined bind enables it again.
     */
    private fun onLeaveConfirmed(viewModel: GoalDetailViewModel) {
        actionButton?.setEnabled(false)
        viewModel.quitGoal()
    }

    /**
     * Colors in the banner model are theme color ids resolved through brandManager; a null color
     * leaves the current background or text color unchanged.
     */
    private fun bindProgressBanner(bannerUiModel: BannerUiModel) {
        val progressBannerContainer = findViewById<View>(ViewIds.bannerLayout)
        progressBannerContainer.setVisibility(if (bannerUiModel.isBannerVisible) View.VISIBLE else View.GONE)

        if (!bannerUiModel.isBannerVisible) return

        // The container is hidden and nothing else is bound when the banner is not visible, so
        // earlier colors and text remain on the hidden views.
        val bannerBackgroundColor = bannerUiModel.bannerBackgroundColor?.let {
            brandManager.getThemeColor(this, it)
        }
        val bannerTextColor = bannerUiModel.bannerTextColor?.let {
            brandManager.getThemeColor(this, it)
        }

        if (bannerBackgroundColor != null) progressBannerContainer.setBackgroundColor(
            bannerBackgroundColor
        )

        if (bannerTextColor != null)
            findViewById<TextView>(ViewIds.bannerTv).setTextColor(bannerTextColor)

        val bannerIconResId = bannerUiModel.bannerIcon
        // The icon is tinted with the banner text color when one is given; a null icon id clears
        // the image.
        val bannerIconDrawable = bannerIconResId?.let {
            ContextCompat.getDrawable(this, it)?.also { drawable ->
                if (bannerTextColor != null) drawable.setTint(bannerTextColor)
            }
        }
        findViewById<ImageView>(ViewIds.bannerIv).setImageDrawable(bannerIconDrawable)
        findViewById<TextView>(ViewIds.bannerTv).setText(bannerUiModel.bannerText)
    }

    private fun showReminderSheet(
        schedule: GoalScheduleUiModel,
        viewModel: GoalDetailViewModel,
        reminderView: GoalReminderView
    ) {
        // On dismiss the reminder switch is reset to the schedule the sheet was opened with; a
        // saved change reaches the switch through a new schedule emission.
        val reminderDialog = GoalReminderDialogFragment.create(schedule)
            .setOnSave { newSchedule -> viewModel.setGoalSchedule(newSchedule) }
            .setOnDismiss { reminderView.setSwitchChecked(schedule.isReminderOn) }
        reminderDialog.show(
            supportFragmentManager, GoalReminderDialogFragment::class.java.simpleName
        )
    }

    /**
     * Binds the catalog (not yet joined) state: progress, level and reminder rows are hidden,
     * levels are shown for choosing, and the view is scrolled back to the top.
     */
    private fun bindLoadedGoal(viewModel: GoalDetailViewModel, goal: CatalogGoalUiModel) {
        updateControlVisibility(false)
        findViewById<ScrollView>(ViewIds.scrollView).scrollTo(0, 0)

        findViewById<View>(ViewIds.goalProgressView).visibility = View.GONE
        findViewById<View>(ViewIds.levelLayout).visibility = View.GONE
        findViewById<GoalReminderView>(ViewIds.goalReminderView).visibility = View.GONE

        // The image is converted through toString before parsing; with no image the request uses
        // the placeholder instead, and both requests fall back to the same error drawable.
        val imageUri = goal.image?.let { Uri.parse(it.toString()) }
        val imageView = findViewById<ImageView>(ViewIds.goalIv)

        val imageDisposable: Disposable = if (imageUri != null) {
            imageDownloadService.loadImage(
                this,
                imageUri,
                cropShape = CropShape.NONE,
                errorRes = DrawableIds.goalImageFallback
            ).subscribe(
                { drawable -> imageView.setImageDrawable(drawable) },
                { throwable -> AppLog.logException(throwable) }
            )
        } else {
            imageDownloadService.loadImage(
                this,
                placeholderRes = DrawableIds.goalImagePlaceholder,
                cropShape = CropShape.NONE,
                errorRes = DrawableIds.goalImageFallback
            ).subscribe(
                { drawable -> imageView.setImageDrawable(drawable) },
                { throwable -> AppLog.logException(throwable) }
            )
        }
        // Failures are only logged; the image view keeps whatever it showed before.
        disposables.add(imageDisposable)

        bindTags(findViewById(ViewIds.tagsLayout), goal.tags)

        bindGoalHeader(goal)
        topBarController.setTitle(this, goal.title ?: "")

        primaryButton?.setEnabled(true)
        primaryButton?.setVisibility(View.VISIBLE)
        primaryButton?.background = ContextCompat.getDrawable(this, DrawableIds.joinButtonBackground)
        primaryButton?.setText(getString(StringIds.joinGoal))
        primaryButton?.setTextColor(getColor(android.R.color.white))
        primaryButton?.setOnClickListener { onPrimaryButtonClick(viewModel) }

        levelsView?.setVisibility(View.VISIBLE)
        levelsView?.bindLevels(goal.levels)

        // An ineligible goal keeps the join button disabled, dims the details, and only then shows
        // the banner.
        if (goal.isIneligible) {
            primaryButton?.setEnabled(false)
            findViewById<android.view.View>(ViewIds.descriptionDetailsLayout).setDimmedForeground()
            goal.bannerUiModel?.let { bindProgressBanner(it) }
        }

        // The calendar exists only for joined goals, so it is hidden here in case an earlier
        // joined bind showed it.
        findViewById<View>(ViewIds.calendarLayout).setVisibility(View.GONE)
    }

    /**
     * Disables the button before joining; a null level is passed when levelsView was not found.
     */
    private fun onPrimaryButtonClick(viewModel: GoalDetailViewModel) {
        primaryButton?.isEnabled = false
        viewModel.checkAllowanceAndJoin(levelsView?.selectedLevel)
    }

    /**
     * Scrolls to the top only when the levels list is still visible, which is the catalog state,
     * so a refresh of an already joined goal keeps the scroll position.
     */
    private fun bindJoinedGoal(viewModel: GoalDetailViewModel, goal: JoinedGoalDetailsUiModel) {
        updateControlVisibility(true)
        if (levelsView != null && levelsView?.getVisibility() == View.VISIBLE) {
            findViewById<ScrollView>(ViewIds.scrollView).scrollTo(0, 0)
        }
        levelsView?.setVisibility(View.GONE)

        loadGoalImage(goal)
        bindTags(
            findViewById(ViewIds.tagsLayout), goal.tags
        )

        bindGoalDetails(goal)
        topBarController.setTitle(this, goal.title ?: "")
        primaryButton?.setVisibility(View.GONE)

        bindActionButton(goal, viewModel)
        bindLevelInfo(goal)
        goal.bannerUiModel?.let { bindProgressBanner(it) }

        // Shown again: the catalog state (before a join) hides it.
        findViewById<GoalProgressView>(ViewIds.goalProgressView).apply { visibility = View.VISIBLE }.bindGoal(brandManager, goal)
        bindJoinButton(goal)
        bindCalendar(goal, viewModel)
        bindReminder(goal.schedule, viewModel)
    }

    /**
     * Same request and fallback rules as the catalog image load, applied to the joined model.
     */
    private fun loadGoalImage(goal: JoinedGoalDetailsUiModel) {
        val imageUri = goal.image?.let { Uri.parse(it.toString()) }
        val imageView = findViewById<ImageView>(ViewIds.goalIv)

        val d: Disposable = if (imageUri != null) {
            imageDownloadService
                .loadImage(
                    this, imageUri,
                    cropShape = CropShape.NONE,
                    errorRes = DrawableIds.goalImageFallback
                )
                .subscribe(
                    { drawable ->
                        imageView.setImageDrawable(drawable)
                    },
                    { throwable ->
                        AppLog.logException(throwable)
                    })
        } else {
            imageDownloadService
                .loadImage(
                    this,
                    placeholderRes = DrawableIds.goalImagePlaceholder,
                    cropShape = CropShape.NONE,
                    errorRes = DrawableIds.goalImageFallback
                )
                .subscribe(
                    { drawable ->
                        imageView.setImageDrawable(drawable)
                    },
                    { throwable ->
                        AppLog.logException(throwable)
                    })
        }
        disposables.add(d)
    }

    /**
     * Same visibility rules as bindGoalDetails, applied to the catalog model.
     */
    private fun bindGoalHeader(goal: CatalogGoalUiModel) {
        val descriptionVisible = if (goal.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        val goalDescriptionTextView = findViewById<TextView>(ViewIds.descriptionTv)

        findViewById<TextView>(ViewIds.descriptionHeaderTv).visibility = descriptionVisible
        goalDescriptionTextView.visibility = descriptionVisible
        MarkdownRenderer.setMarkdownText(goalDescriptionTextView, goal.description)

        val objectiveVisible = if (goal.objectiveDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
        val objectiveTextView = findViewById<TextView>(ViewIds.objectiveTv)

        objectiveTextView.visibility = objectiveVisible
        findViewById<TextView>(ViewIds.objectiveHeaderTv).visibility = objectiveVisible
        objectiveTextView.text = goal.objectiveDescription
    }

    /**
     * A title with a drawable is set with the drawable at the start edge, a title without one as
     * plain text, and a null level or title hides the title view.
     */
    private fun bindLevelInfo(goal: JoinedGoalDetailsUiModel) {
        findViewById<View>(ViewIds.levelLayout).visibility = View.VISIBLE

        val levelName = findViewById<TextView>(ViewIds.levelTitleTv)
        var titleBound = false
        goal.level?.let { levelUiModel ->
            val levelTitle = levelUiModel.levelTitle
            if (levelTitle != null) {
                levelName.visibility = View.VISIBLE
                goal.level?.levelTitleDrawable?.let { drawable ->
                    levelName.setTextWithDrawable(levelTitle, drawable, Edge.START)
                    titleBound = true
                }
                if (!titleBound) levelName.text = levelTitle
                titleBound = true
            }
        }
        if (!titleBound) levelName.visibility = View.GONE

        // The description and its divider are shown together for a non-null description, even an
        // empty one, and hidden together otherwise.
        val levelDescriptionText = goal.level?.levelDescription
        val levelDescriptionView = findViewById<TextView>(ViewIds.levelDescriptionTv)
        val levelSection = findViewById<View>(ViewIds.levelDescriptionDivider)
        var descriptionBound = false
        if (levelDescriptionText != null) {
            levelDescriptionView.visibility = View.VISIBLE
            levelSection.visibility = View.VISIBLE
            MarkdownRenderer.setMarkdownText(levelDescriptionView, levelDescriptionText)
            descriptionBound = true
        }
        if (!descriptionBound) {
            levelDescriptionView.visibility = View.GONE
            levelSection.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 257 retries the allowance check, using the level
        // selected at that moment.
        if (resultCode == RESULT_OK && requestCode == 257) {
            viewModel.checkAllowanceAndRetry(levelsView?.selectedLevel)
        }
    }

    override fun onDestroy() {
        // Disposes every pending image load so no callback sets a drawable after the activity is
        // gone.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * The key is formatted into the join-event title the same way the screen title is built in
     * onCreate.
     */
    private fun sendGoalJoinedEvent(key: String) {
        val title = TemplateFormatter.format(
            getString(StringIds.goalJoinActionAnalyticsTitle), "key" to key
        )
        val analyticsTracker = MainApplication.getInstance().analyticsTracker
        val state = TrackingState()

        state.setScreenTitle(title)
        state.setRootActivityName(title)

        analyticsTracker.trackEvent(
            UserActionType.GOAL_JOINED,
            state
        )
    }

    /**
     * Each entry point sets exactly one of goalId or goalKey plus an optional title, which matches
     * the precedence onCreate applies when loading.
     */
    companion object Navigator {
        fun openByGoalId(host: Context, goalId: String, goalTitle: String?) {
            host.startActivity(
                Intent(
                    host, GoalDetailsActivity::class.java
                ).putExtra("goalId", goalId).putExtra("goalTitle", goalTitle)
            )
        }

        fun openByGoalKey(host: Context, goalKey: String, goalTitle: String?) {
            host.startActivity(
                Intent(
                    host, GoalDetailsActivity::class.java
                ).putExtra("goalKey", goalKey).putExtra("goalTitle", goalTitle)
            )
        }
    }
}
