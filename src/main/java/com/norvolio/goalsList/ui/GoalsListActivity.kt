/*
 * Lists goals in sections for one category or for all of them, lets the user pick another
 * category, and opens goal details or completed goals. onCreate injects dependencies, inflates the
 * list into the base activity's content layout, and builds a SectionsAdapter with click callbacks.
 * It then observes GoalsViewModel for items, background color, scroll requests, loading state and
 * errors. goalFilter is shared between the category callback and the items observer, so each new
 * item list carries the category last chosen. Goal details are opened with request code 256, and a
 * RESULT_OK for that code reloads the goals.
 */
package com.norvolio.goalsList.ui

import app.analytics.events.ScreenEventType
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import goals.ui.card.GoalCategoryMapper
import com.norvolio.completedGoalsList.ui.CompletedGoalsListActivity
import com.norvolio.goalDetails.ui.GoalDetailsActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import factories.FactoryProvider as GoalsComponentProvider
import app.home.adapter.GoalsViewModel
import app.home.adapter.SectionsAdapter
import javax.inject.Inject
import org.parceler.Parcels
import app.goals.model2.GoalCategory
import photo.ImageDownloadService
import resources.ColorIds
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.StringIds
import app.goals.deeplink.ViewIds
import app.snackbar.showSnackbar
import theme.ThemeHelper
import app.resources.MainApplication
import app.resources.TopBarController

class GoalsListActivity : BaseActivity() {

    companion object {
        /** Opens the goals of one category; the tracking state, when given, goes along as the screen's tracking state. */
        @JvmStatic
        fun startWithState(context: Context, category: String?, trackingState: TrackingState?) {
            // A null category is stored as a null extra, which onCreate turns into an empty key
            // before mapping it.
            val intent = Intent(context, GoalsListActivity::class.java)
            intent.putExtra("CATEGORY_FILTER_KEY", category)
            if (trackingState != null) {
                // The tracking state is wrapped with Parceler so it can travel as a Parcelable
                // extra.
                intent.putExtra("tracking state", Parcels.wrap(trackingState))
            }
            context.startActivity(intent)
        }

        /** Opens the goals of one category. */
        @JvmStatic
        fun startForCategory(context: Context, category: String?) {
            startWithState(context, category, null)
        }

        /** Opens the goals of all categories. */
        @JvmStatic
        fun startFromDashboard(context: Context) {
            startWithState(context, null, null)
        }
    }

    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    lateinit var viewModel: GoalsViewModel
    private var snackbar: BaseTransientBottomBar<*>? = null
    var goalFilter: GoalCategory? = null

    private fun setupRefresh(viewModel: GoalsViewModel) {
        // Setup swipe-to-refresh
        val refreshLayout = findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefreshLayout)
        refreshLayout?.setColorSchemeColors(brandManager.getThemeColor(this, ColorIds.refreshIndicatorColor))
        // A pull first dismisses any error snackbar so it does not stay over the reloaded list,
        // then forces a reload.
        refreshLayout?.setOnRefreshListener {
            snackbar?.dismiss()
            snackbar = null
            viewModel.loadGoals(true)
        }
        // Only the end of loading is passed to the spinner. The spinner is turned on solely by the
        // user's pull.
        viewModel.loading.observe(this) { loading -> if (!loading) refreshLayout?.isRefreshing = loading }
    }

    private fun observeContent(viewModel: GoalsViewModel, viewGroup: ViewGroup) {
        // Each error event is consumed once. Keeping the returned snackbar lets a later error or a
        // pull-to-refresh replace or dismiss it.
        viewModel.events.errorEvents.observe(this) {
            snackbar =
                snackbar.showSnackbar(
                    viewGroup,
                    it.consume(),
                    viewModel.events,
                ) {
                    // The retry action posts the refresh to the view's message queue, so it runs
                    // after the snackbar's click handling has finished.
                    viewGroup.post {
                        viewModel.refresh(true)
                    }
                }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first: brandManager is a lateinit field, and reading it before
        // inject() throws.
        val wolComponentProvider = applicationContext as GoalsComponentProvider
        wolComponentProvider.goalsComponent().inject(this)
        brandManager.applyBrandTheme(this)

        super.onCreate(savedInstanceState)

        val viewGroup = findViewById<ViewGroup>(ViewIds.contentLayout)
        layoutInflater.inflate(LayoutIds.activity_goals_list, viewGroup, true)

        viewModel = ViewModelProvider(this).get(GoalsViewModel::class.java)

        // A missing extra becomes an empty key, which GoalCategoryMapper maps to the filter. The
        // raw key is also passed to loadGoals below.
        val categoryKey = intent.getStringExtra("CATEGORY_FILTER_KEY") ?: ""
        goalFilter = GoalCategoryMapper.fromCategoryKey(categoryKey)

        val sectionsRecyclerView = findViewById<RecyclerView>(ViewIds.goalSectionsRecyclerView)

        // Both detail clicks use request code 256, so onActivityResult can reload after either
        // one. A category click stores goalFilter before asking the view model to filter.
        val sectionsAdapter = SectionsAdapter(
            imageDownloadService = imageDownloadService,
            brandManager = brandManager,
            selectedCategory = goalFilter,
            onGoalClicked = { goalKey, goalTitle ->
                startActivityForResult(
                    Intent(this@GoalsListActivity, GoalDetailsActivity::class.java)
                        .putExtra("goalKey", goalKey)
                        .putExtra("goalTitle", goalTitle),
                    256,
                )
            },
            onJoinedGoalClicked = { goalId, goalTitle ->
                startActivityForResult(
                    Intent(this@GoalsListActivity, GoalDetailsActivity::class.java)
                        .putExtra("goalId", goalId)
                        .putExtra("goalTitle", goalTitle),
                    256,
                )
            },
            onCategoryClicked = { category ->
                goalFilter = category
                viewModel.filterByCategory(category)
            },
            onCompetedGoalsClicked = {
                startActivity(Intent(this@GoalsListActivity, CompletedGoalsListActivity::class.java))
            }
        )

        sectionsRecyclerView.adapter = sectionsAdapter

        viewModel.uiModels.observe(this) { items ->
            sectionsAdapter.setSelectedCategory(goalFilter)
            sectionsAdapter.items = items
            // The whole list is rebound on every emission, hence the lint suppression above.
            sectionsAdapter.notifyDataSetChanged()
        }

        // The observed value is used as a theme color attribute and painted as the list
        // background.
        viewModel.titleRes.observe(this) { backgroundColorAttr ->
            val backgroundColor = brandManager.getThemeColor(this, backgroundColorAttr)
            sectionsRecyclerView.background = ColorDrawable(backgroundColor)
        }

        viewModel.uiEvent.observe(this) {
            // Scroll to bottom after items are displayed.
            sectionsRecyclerView.scrollToPosition(sectionsAdapter.itemCount - 1)
        }

        viewModel.loadGoals(pendingCategory = categoryKey)

        setupRefresh(viewModel = viewModel)
        observeContent(viewModel, viewGroup)

        trackScreenCreated()
    }

    private fun  trackScreenCreated() {
        val extras = TrackingState()
        extras.screenTitle = getString(StringIds.goals_list_screen_title)
        extras.rootActivityName = getString(StringIds.goals_list_screen_title)
        MainApplication.getInstance().analyticsTracker.trackView(ScreenEventType.WOL_GOAL_LIST_SCREEN_CREATED, extras)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initToolbar() {
        // The back action just finishes this activity.
        val action = TopBarController.TopBarAction(ContextCompat.getDrawable(this, DrawableIds.ic_back)) { finish() }
        topNavigation.setupTopBar(
            activity = this,
            titleRes = StringIds.goals_title,
            icon = null,
            action = action,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when a details screen opened from this list returns RESULT_OK. Cancelled
        // returns keep the current list.
        if (resultCode == Activity.RESULT_OK && requestCode == 256) {
            viewModel.loadGoals()
        }
    }
}
