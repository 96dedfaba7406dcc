/*
 * Shows programs in two tabs, upcoming and past, each a paged list fed by one shared view model.
 * onCreate injects dependencies, applies the brand theme, builds one list adapter per tab, and
 * wires a view pager whose two pages each host a paging recycler view bound to that tab's adapter.
 * Each uiState emission replaces both adapters' items and caches the two has-more flags that the
 * scroll listeners read when deciding whether to request another page. Selecting a tab passes its
 * status to the view model, while first creation, pull-to-refresh and snackbar retry all reload
 * every program.
 */
package com.ralnoto.tracker.shared.features.programs.programsList.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.common.ui.recyclerView.pagingRecyclerView.PagingRecyclerView
import app.di4.ComponentProvider
import com.ralnoto.tracker.shared.features.programs.programDetails.ui.ProgramDetailsActivity
import app.score.SingleEvent
import app.ui.snackbar.SnackbarErrorMessage
import app.analytics.events.ScreenEventType
import ui3.setBrandedNavigation
import javax.inject.Inject
import programs4.ProgramStatusSelectorUiModel.ProgramStatus
import app.ui.paging.ScrollListener
import photo.ImageDownloadService
import ui.programs2.ProgramsListAdapter
import ui.programs2.ProgramsListViewModel
import res.R
import app.snackbar.showSnackbar
import theme.ThemeHelper

class ProgramsListActivity: BaseActivity() {
    companion object {
        /**
         * The status is stored under the same key that restoreTabPosition reads back as a
         * serializable extra, so the two strings must stay identical.
         */
        fun createIntent(context: Context, programStatus: ProgramStatus) =
            Intent(context, ProgramsListActivity::class.java).apply {
                putExtra("PROGRAM_STATUS", programStatus)
            }

        /**
         * With no status given, the screen opens on the upcoming tab.
         */
        fun startActivity(
            hostActivity: Activity,
            programStatus: ProgramStatus = ProgramStatus.UPCOMING
        ) {
            val intent = createIntent(hostActivity, programStatus)
            hostActivity.startActivity(intent)
        }
    }

    /**
     * This order sets the pager page order, the tab titles and the index restoreTabPosition
     * selects: position 0 is upcoming and position 1 is past.
     */
    private val tabs = listOf(
        ProgramStatus.UPCOMING to R.string.title_program_status_selector_upcoming,
        ProgramStatus.PAST to R.string.title_program_status_selector_past,
    )

    @Inject
    lateinit var brandManager: ThemeHelper
    @Inject
    lateinit var analytics: AnalyticsTracker
    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    /**
     * Holds the snackbar last shown, so a refresh can dismiss it and the next error can hand it to
     * showSnackbar.
     */
    private var snackbar: BaseTransientBottomBar<*>? = null
    /**
     * Both flags are written on each uiState emission and read lazily by the scroll listener
     * lambdas, so pages see the latest value rather than the one at creation. They start false, so
     * no further page is requested before the first state arrives.
     */
    private var hasMoreUpcoming: Boolean = false
    private var hasMorePast: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (applicationContext as ComponentProvider).component.inject(this)
        brandManager.applyBrandTheme(this)
        setContentView(R.layout.programs_list_activity)
        val programListToolbar = findViewById<Toolbar>(R.id.programListToolbar)
        programListToolbar.setBrandedNavigation(this, brandManager)

        val viewModel = ViewModelProvider(this)[ProgramsListViewModel::class.java]
        // Both adapters share this lambda, so tapping an item in either tab opens its details
        // screen by id.
        val onProgramClick: (String) -> Unit = { programId -> ProgramDetailsActivity.start(this, programId) }

        val upcomingAdapter = ProgramsListAdapter(imageDownloadService, onProgramClick)
        val pastAdapter = ProgramsListAdapter(imageDownloadService, onProgramClick)

        setupTabs(
            viewModel = viewModel,
            upcomingAdapter = upcomingAdapter,
            pastAdapter = pastAdapter,
        )

        // The result is nullable, and every later use goes through safe calls.
        val swipeRefreshLayout = setupRefreshLayout(viewModel)

        // An error stops the refresh spinner before the snackbar appears, and the snackbar's retry
        // reloads all programs.
        viewModel.eventBus.errorEvents.observe(this) { event ->
            swipeRefreshLayout?.isRefreshing = false
            showErrorSnackbar(viewModel, event)
        }

        // Only the second element of the emitted pair is used. Both adapters are refilled on every
        // emission, whichever list changed, and notifyDataSetChanged redraws each whole list.
        viewModel.uiState.observe(this) {
            val state = it.second
            swipeRefreshLayout?.isRefreshing = false
            hasMoreUpcoming = state.hasMoreUpcoming
            hasMorePast = state.hasMorePast

            upcomingAdapter.setItems(state.upcomingPrograms)
            upcomingAdapter.notifyDataSetChanged()
            pastAdapter.setItems(state.pastPrograms)
            pastAdapter.notifyDataSetChanged()
        }

        // This is the first load of both lists, and its results arrive through the uiState
        // observer above.
        viewModel.loadAllPrograms()

        trackScreenCreated()
    }

    private fun setupRefreshLayout(viewModel: ProgramsListViewModel): SwipeRefreshLayout? {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        swipeRefreshLayout?.setColorSchemeColors(
            brandManager.getThemeColor(this, R.attr.colorPrimary)
        )
        // Any error snackbar is cleared before reloading, so a stale error does not stay over
        // fresh data.
        swipeRefreshLayout?.setOnRefreshListener {
            snackbar?.dismiss()
            snackbar = null
            viewModel.loadAllPrograms()
        }
        return swipeRefreshLayout
    }

    private fun setupTabs(
        viewModel: ProgramsListViewModel,
        upcomingAdapter: ProgramsListAdapter,
        pastAdapter: ProgramsListAdapter,
    ) {
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val programStatus = tab.tag
                // Tags are set by the mediator callback below, and a tab without a ProgramStatus
                // tag is ignored.
                if (programStatus is ProgramStatus) {
                    viewModel.updateStatus(programStatus)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        viewPager.adapter = buildPagerAdapter(viewModel, upcomingAdapter, pastAdapter)
        // The mediator makes one tab per pager page, labels it from tabs at the same position and
        // stores the status as the tag the selection listener reads.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            val (status, titleRes) = tabs[position]
            tab.tag = status
            tab.text = getString(titleRes)
        }.attach()
        // With swiping off, pages change only through tab selection or restoreTabPosition.
        viewPager.isUserInputEnabled = false

        // This runs after the adapter and mediator are attached, so the pager already has pages to
        // move to.
        restoreTabPosition(viewPager)
    }

    private fun setupRecyclerView(
        parent: ViewGroup,
        pageSize: Int,
        loadMore: () -> Unit,
        hasMore: () -> Boolean,
    ): PagingRecyclerView {
        // The view is inflated without being attached, because the pager adds it as a page item
        // itself.
        val view = layoutInflater.inflate(R.layout.programs_list_recycler_view, parent, false) as PagingRecyclerView

        // hasMore and loadMore delegate to the lambdas from buildPagerAdapter, so each page reads
        // its own tab's flag and requests its own tab's next page. The threshold is the view
        // model's page size.
        view.onScrollListener = object : ScrollListener(
            parent = view,
            reverse = true,
            threshold = pageSize,
        ) {
            override fun hasMore(): Boolean {
                return hasMore.invoke()
            }
            override fun loadMore() {
                loadMore.invoke()
            }
        }

        return view
    }

    private fun showErrorSnackbar(viewModel: ProgramsListViewModel, event: SingleEvent<SnackbarErrorMessage>) {
        // The returned snackbar replaces the stored one, the event is consumed here, and the retry
        // action reloads all programs.
        snackbar = showSnackbar(
            snackbar,
            findViewById<LinearLayout>(R.id.programDetailsLayout),
            event.consume(),
            viewModel.eventBus,
        ) {
            viewModel.loadAllPrograms()
        }
    }

    private fun restoreTabPosition(viewPager: ViewPager2) {
        // Selects the tab for the program status passed in the launch intent.
        try {
            // A missing extra, or a value of another type, yields null, which leaves the pager on
            // its default first page.
            val programStatus = intent
                ?.getSerializableExtra("PROGRAM_STATUS")
                ?.let { it as? ProgramStatus }

            if (programStatus != null) {
                // For example, PAST gives index 1, while a status not in tabs gives -1, which
                // becomes null and changes nothing.
                val savedPosition = tabs
                    .indexOfFirst { (status, _) -> status == programStatus }
                    .takeIf { it != -1 } // Check that the index exists.

                // Passing false skips the scroll animation, so the screen opens straight on the
                // chosen tab.
                savedPosition?.let { viewPager.setCurrentItem(it, false) }
            }
        } catch (e: Throwable) {
            // Any failure while reading the extra is logged instead of ending onCreate, and the
            // pager keeps its current page.
            AppLog.logException(e)
        }
    }

    private fun trackScreenCreated() {
        // Both the root activity name and the screen title use the list screen's title string.
        analytics.trackView(
            ScreenEventType.WOL_PROGRAM_DETAILS_SCREEN_CREATED,
            TrackingState().apply {
                setRootActivityName(getString(R.string.title_programs_list_activity))
                setScreenTitle(getString(R.string.title_programs_list_activity))
            },
        )
    }

    private fun buildPagerAdapter(
        viewModel: ProgramsListViewModel,
        upcomingAdapter: ProgramsListAdapter,
        pastAdapter: ProgramsListAdapter
    ): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // This adapter has two pages, and each page is a whole paging list rather than a single
        // list item.
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemViewType(position: Int): Int {
                // The view type is the status ordinal, so onCreateViewHolder can pick the matching
                // loader and flag; page 0 gives UPCOMING.ordinal.
                return tabs[position].first.ordinal
            }
            override fun getItemCount(): Int {
                return tabs.size
            }
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Any view type other than UPCOMING's ordinal builds a past-list page.
                val view = if (
                    viewType == ProgramStatus.UPCOMING.ordinal
                ) {
                    setupRecyclerView(
                        parent = parent,
                        pageSize = viewModel.pageSize,
                        loadMore = { viewModel.loadUpcomingPrograms() },
                        hasMore = { hasMoreUpcoming },
                    )
                } else {
                    setupRecyclerView(
                        parent = parent,
                        pageSize = viewModel.pageSize,
                        loadMore = { viewModel.loadPastPrograms() },
                        hasMore = { hasMorePast },
                    )
                }
                return object : RecyclerView.ViewHolder(view) {}
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Binding only attaches the tab's adapter, because the scroll listener was already
                // set when the view was created. The adapters are shared instances, so a recycled
                // page shows the same item data.
                val view = holder.itemView as PagingRecyclerView
                when (getItemViewType(position)) {
                    ProgramStatus.UPCOMING.ordinal -> {
                        view.recyclerView.adapter = upcomingAdapter
                    }
                    ProgramStatus.PAST.ordinal -> {
                        view.recyclerView.adapter = pastAdapter
                    }
                }
            }
        }
    }
}
