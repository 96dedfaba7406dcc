/*
 * The screen that lists completed goals. onCreate injects its dependencies and applies the brand
 * theme before super.onCreate, inflates the screen into the base content container, and then wires
 * a GoalsViewModel. uiModels refill the adapter, title picks the list background colour, loading
 * clears the swipe indicator, and error events show a snackbar with a retry action. Tapping a goal
 * opens GoalDetailsActivity for a result with request code 256, and an OK result reloads the
 * goals.
 */
package com.norvolio.completedGoalsList.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.events.ScreenEventType
import factories.FactoryProvider as GoalsComponentProvider
import app.goals.deeplink.ColorIds
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.StringIds
import app.goals.deeplink.ViewIds
import app.goals6.GoalsAdapter
import app.goals6.GoalsViewModel
import app.snackbar.showSnackbar
import com.norvolio.goalDetails.ui.GoalDetailsActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import javax.inject.Inject
import photo.ImageDownloadService
import theme.ThemeHelper
import app.resources.MainApplication
import app.resources.TopBarController

class CompletedGoalsListActivity : BaseActivity() {

    companion object {}

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var imageDownloadService: ImageDownloadService
    @Inject
    lateinit var brandManager: ThemeHelper

    /**
     * This is assigned in onCreate, and onActivityResult relies on it having been assigned there.
     */
    lateinit var viewModel: GoalsViewModel
    /**
     * The current error snackbar is held here so that the next error can replace it and a manual
     * refresh can dismiss it.
     */
    private var snackbar: BaseTransientBottomBar<*>? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initToolbar() {
        val action = TopBarController.TopBarAction(
                icon = ContextCompat.getDrawable(this, DrawableIds.icBack),
                action = { finish() }
        )
        topNavigation.setupTopBar(this, StringIds.completedGoals, null, action)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        val componentProvider = applicationContext as GoalsComponentProvider
        // Injection has to come first, because brandManager is used on the next line, before
        // super.onCreate and before any inflation.
        componentProvider.goalsComponent().inject(this)
        brandManager.applyBrandTheme(this)


        super.onCreate(savedInstanceState)
        val rootView = findViewById<ViewGroup>(ViewIds.contentLayout)
        // The layout is attached straight into the container, so the views looked up below can be
        // found on the activity.
        layoutInflater.inflate(LayoutIds.activityCompletedGoals, rootView, true)
        viewModel = ViewModelProvider(this).get(GoalsViewModel::class.java)

        val list = findViewById<RecyclerView>(ViewIds.completedGoalsRv)
        trackScreenCreated()

        // The goal id and title from the tapped item are passed on as extras.
        val adapter: GoalsAdapter = GoalsAdapter(imageDownloadService) { goalId, goalTitle ->
            startActivityForResult(
                Intent(this, GoalDetailsActivity::class.java)
                .putExtra("goalId", goalId)
                    .putExtra("goalTitle", goalTitle)
                , 256
            )
        }

        list.adapter = adapter

        viewModel.loadGoals()
        viewModel.uiModels.observe(this, {
            adapter.setItems(it)
            // Every emission replaces the whole list and rebinds all rows.
            adapter.notifyDataSetChanged()
        })
        viewModel.title.observe(this, {
            // The emitted Int is treated as a colour id and resolved through the brand theme.
            applyBackgroundColor(list, it)
        })
        setupSwipeRefresh(viewModel)
        observeGoals(viewModel, rootView)
    }

    private fun observeGoals(
        viewModel: GoalsViewModel,
        rootView: ViewGroup
    ) {
        viewModel.events.errorEvents.observe(this) {
            // The new snackbar returned by the call is stored in place of the previous one. The
            // retry action is posted to the root view, so refresh(true) runs on a later
            // main-thread pass.
            snackbar = snackbar.showSnackbar(rootView, it.consume(), viewModel.events, {
                rootView.post { viewModel.refresh(true) }
            })
        }
    }

    private fun applyBackgroundColor(list: RecyclerView, integer: Int?) {
        val color = brandManager.getThemeColor(this, integer!!)
        list.background = ColorDrawable(color)
    }

    private fun updateRefreshing(refresh: SwipeRefreshLayout?, isLoading: Boolean) {
        // Only clears the indicator; a swipe shows it
        if (!isLoading && refresh != null) {
            // This can only ever assign false.
            refresh.isRefreshing = isLoading
        }
    }

    private fun refreshGoals(viewModel: GoalsViewModel) {
        // Dismissing the old error first keeps a stale retry prompt from staying on screen during
        // the forced reload.
        snackbar?.dismiss()
        snackbar = null
        viewModel.loadGoals(true)
    }

    private fun setupSwipeRefresh(viewModel: GoalsViewModel) {
        val refresh = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
        // Safe calls on refresh mean that a layout without the swipe container simply gets no
        // refresh behaviour.
        refresh?.setColorSchemeColors(brandManager.getThemeColor(this, ColorIds.refreshIndicatorColor))
        refresh?.setOnRefreshListener { refreshGoals(viewModel) }
        viewModel.loading.observe(this, { updateRefreshing(refresh, it) })
    }

    private fun trackScreenCreated() {
        val trackingState = TrackingState()
        // The same string serves as both the screen title and the root activity name.
        trackingState.screenTitle = getString(StringIds.completedGoalsScreen)
        trackingState.rootActivityName = getString(StringIds.completedGoalsScreen)
        // The event is sent through the application singleton's tracker rather than the injected
        // analytics field.
        MainApplication.getInstance().getAnalyticsTracker().trackView(
            ScreenEventType.WOL_GOAL_COMPLETED_LIST_SCREEN_CREATED,
            trackingState
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this screen's request code reloads the goals, so a cancelled
        // return keeps the current list.
        if (resultCode == Activity.RESULT_OK && requestCode == 256) {
            viewModel.loadGoals()
        }
    }

}
