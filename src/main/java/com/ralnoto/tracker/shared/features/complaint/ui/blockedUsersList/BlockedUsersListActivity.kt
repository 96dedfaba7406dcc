/*
 * Shows the current user's blocked-users list inside the base activity's content container, using
 * its own toolbar in place of the base one. onCreate injects dependencies, applies the brand
 * theme, inflates the screen layout and connects the view model's list LiveData to a RecyclerView
 * adapter. It also routes the view model's error events to a snackbar and records one screen-view
 * analytics event. onCreate only subscribes; the data is requested in onResume, so the list is
 * fetched on first display and again on every return to the screen.
 */
package com.ralnoto.tracker.shared.features.complaint.ui.blockedUsersList

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ScreenEventType
import app.blockeduser2.BlockedUserAdapter
import app.blockeduser2.BlockedUsersViewModel
import app.di4.ComponentProvider
import app.ids.R
import app.score.SingleEvent
import app.snackbar.showSnackbar
import app.ui.snackbar.SnackbarErrorMessage
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import javax.inject.Inject
import photo.ImageDownloadService
import theme.ThemeHelper
import ui.row.UiModel
import ui3.setBrandedNavigation
class BlockedUsersListActivity : BaseActivity() {
    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    /**
     * Holds the last snackbar returned by showSnackbar so that the next error passes it back in;
     * it stays null until the first error arrives.
     */
    private var snackbar: BaseTransientBottomBar<*>? = null

    /**
     * Called several times below; ViewModelProvider returns the same activity-scoped instance each
     * time, so the observers and loadBlockedUsers all share one view model.
     */
    private fun obtainViewModel(): BlockedUsersViewModel =
        ViewModelProvider(this).get(BlockedUsersViewModel::class.java)

    override fun initToolbar() {
        // Hides the base layout's toolbar; the visible toolbar is blockedUsersToolbar, which comes
        // from the layout inflated in onCreate.
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (applicationContext as ComponentProvider).component.inject(this)
        brandManager.applyBrandTheme(this)

        val container = findViewById<ViewGroup>(R.id.contentContainer)
        // attachToRoot = true adds the layout to contentContainer, which lets the findViewById
        // calls below find its toolbar, list and root layout.
        layoutInflater.inflate(
            R.layout.activity_blocked_users_list,
            container,
            true
        )

        val toolbar = findViewById<Toolbar>(R.id.blockedUsersToolbar)
        toolbar.setBrandedNavigation(this, brandManager)

        val recyclerView = findViewById<RecyclerView>(R.id.blockedUsersRecyclerView)
        val adapter = BlockedUserAdapter(imageDownloadService)
        recyclerView.adapter = adapter

        obtainViewModel().blockedUsersLiveData.observe(this, Observer<List<UiModel>> { blockedUsersList ->
            adapter.items = blockedUsersList
            // Each emission replaces the whole list and redraws every row.
            adapter.notifyDataSetChanged()
        })

        obtainViewModel().errorMapper.errorEvents
            .observe(this, Observer<SingleEvent<SnackbarErrorMessage>> {
                // If the root layout is not found, the error event is dropped and no snackbar is
                // shown.
                findViewById<ViewGroup>(R.id.blockedUsersRootLayout)?.let { container ->
                    snackbar = showSnackbar(
                        snackbar = snackbar,
                        root = container,
                        message = it.consume(),
                        errorMapper = obtainViewModel().errorMapper
                    )
                }
            })

        trackScreenCreated()
    }

    override fun onResume() {
        super.onResume()
        // Placed in onResume rather than onCreate, so the list is reloaded each time the activity
        // comes back to the foreground.
        obtainViewModel().loadBlockedUsers()
    }

    private fun trackScreenCreated() {
        val trackingState = TrackingState().also {
            it.setRootActivity(BlockedUsersListActivity::class.java)
            it.setScreenTitle(getString(R.string.blocked_users_title))
        }
        analytics.trackView(
            ScreenEventType.WOL_BLOCK_USERS_SCREEN_CREATED, trackingState
        )
    }
}
