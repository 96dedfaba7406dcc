/*
 * Shows a tabbed points screen: a ViewPager2 has one page per entry in `tabs`, and each page holds
 * a RecyclerView fed by the points, history or info adapter. onCreate injects dependencies,
 * applies the brand theme, inflates the layout and attaches every LiveData observer on
 * PointsViewModel before it calls checkAwoOffer, so the first results already have observers
 * waiting. The observers push view-model lists into the adapters and switch the visibility of the
 * tab bar, spinner and content, while callbacks in the adapters call back into the view model.
 * Errors show a snackbar whose retry action, like swipe-to-refresh, runs checkAwoOffer again;
 * navigation intents go through a result launcher that calls refreshAll when the result is OK.
 */
package com.fenveria.points.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.list.BrandListAdapter
import browser.BrowserLauncher
import com.fenveria.points.R
import app.points.di.PointsComponentProvider
import galveren.HistoryHeaderUiModel
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.legacy.utils.DialogHelper
import app.analytics.events.ScreenEventType
import app.ids.AnalyticsActions
import javax.inject.Inject
import app.ui.snackbar.SnackbarErrorMessage
import ui.model.EarningSection
import photo.ImageDownloadService
import app.resources.AppConfig
import app.resources.TopBarController
import ui.row.SpacerRow
import ui.row.UiModel
import app.score.SingleEvent
import app.snackbar.showSnackbar
import theme.ThemeHelper
import app.smoking.ui.TimelineAdapter
import app.points.viewmodel.addInfoTab
import app.points.viewmodel.createPointTabs
import app.points.viewmodel.PointsAdapter
import app.points.viewmodel.PointsViewModel

class PointsActivity : BaseActivity() {
    /**
     * Created in onCreate through ViewModelProvider(this), so it is scoped to this activity and
     * outlives configuration changes.
     */
    private lateinit var viewModel: PointsViewModel
    private lateinit var pointsTabLayout: TabLayout
    private lateinit var awoViewLayout: View
    private lateinit var pointsLayout: View
    /**
     * Built in initHistoryAdapter; observeHistory replaces its whole item list and
     * resetHistoryAdapter cuts it back to the header row.
     */
    private lateinit var historyPageAdapter: TimelineAdapter
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>
    /**
     * Ordered pairs of section and title string resource: entry i is page i of the pager and tab i
     * of pointsTabLayout, and addInfoTab may append to it after the first setup.
     */
    private lateinit var tabs: MutableList<Pair<EarningSection, Int>>
    /**
     * These views are captured only when the pager binds the matching page, so they stay null
     * until then, and every use goes through a safe call.
     */
    private var historyRecycler: RecyclerView? = null
    private var pointsRecycler: RecyclerView? = null
    private var infoRecycler: RecyclerView? = null
    private var historyProgressBar: ProgressBar? = null
    private var infoAdapter: BrandListAdapter? = null
    /**
     * The snackbar currently shown, kept so the next error can replace it and swipe-to-refresh can
     * dismiss it.
     */
    private var bottomBar: BaseTransientBottomBar<*>? = null
    /**
     * Starts false and is then read from the launching intent; initToolbar uses it to decide
     * whether a finishing left action is added.
     */
    private var navigationFromMePage = false

    /**
     * Injected fields are filled by the component call in onCreate and must not be read before
     * that call.
     */
    @Inject
    lateinit var pointsPageAdapter: PointsAdapter

    @Inject
    lateinit var sharedPreferencesManager: Preferences

    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    @Inject
    lateinit var brandManager: ThemeHelper

    @Inject
    lateinit var analytics: AnalyticsTracker

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The field's own false value is the default when the intent carries no such extra.
        navigationFromMePage =
            intent.getBooleanExtra("NAVIGATION_FROM_ME_PAGE", navigationFromMePage)
        // Injection runs before super.onCreate so that brandManager exists and the theme is
        // applied before any view is inflated.
        val pointsComponentProvider = applicationContext as PointsComponentProvider
        pointsComponentProvider.component().inject(this)
        brandManager.applyBrandTheme(this)
        super.onCreate(savedInstanceState)

        // ---- TABS ----
        tabs = createPointTabs(sharedPreferencesManager.earningModelsExist)

        val contentLayout = findViewById<ViewGroup>(R.id.contentLayout)
        // The screen layout is inflated into the base activity's contentLayout rather than set as
        // the content view.
        layoutInflater.inflate(R.layout.activity_points, contentLayout, true)
        viewModel = ViewModelProvider(this).get(PointsViewModel::class.java)

        // ---- VIEWS ----
        bindViews(contentLayout)

        // ---- OBSERVERS ----
        viewModel.awoOfferState.observe(this) { awoState ->
            val isGone = !awoState.hasAwoOffer
            // The two layouts are mutually exclusive: with an offer only awoViewLayout shows,
            // without one only pointsLayout shows.
            awoViewLayout.visibility = if (isGone) View.GONE else View.VISIBLE
            pointsLayout.visibility = if (!awoState.hasAwoOffer) View.VISIBLE else View.GONE
        }

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it runs here in onCreate.
        registerActivityLauncher()

        // ---- ADAPTERS ----
        initPointsCallbacks()
        initHistoryAdapter()
        // Both adapters must exist at this point; the info adapter is passed as null and is only
        // supplied later by observePoints.
        setupViewPager(pointsPageAdapter, historyPageAdapter, null)

        // ---- SWIPE REFRESH ----
        val refresh = setupSwipeRefresh(viewModel)

        // ---- ERROR HANDLING ----
        viewModel.getErrorLiveData().errorEvents.observe(this) {
            // An error also ends any running pull-to-refresh spinner.
            refresh?.isRefreshing = false
            showBottomBar(viewModel, it)
        }

        // ---- HISTORY + POINTS ----
        observeRefresh(refresh)
        observeHistory()
        observePoints()

        // ---- SHOP LINK ----
        viewModel.getRewardShopLinkLiveData().observe(this) { shopLink ->
            openShop(shopLink)
        }
        // Called only after all observers are attached, so none of its results are missed.
        viewModel.checkAwoOffer()
        trackScreenOpened()
    }

    private fun setupSwipeRefresh(viewModel: PointsViewModel): SwipeRefreshLayout? {
        // The layout may lack this view, in which case the result is null and callers use safe
        // calls.
        return findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout)?.apply {
            setColorSchemeColors(brandManager.getThemeColor(this@PointsActivity, AnalyticsActions.primaryColor))
            setOnRefreshListener {
                // A pull clears the current error snackbar before the offer check runs again.
                bottomBar?.dismiss()
                bottomBar = null
                viewModel.checkAwoOffer()
            }
        }
    }

    private fun observeRefresh(refresh: SwipeRefreshLayout?) {
        // historyItems feed pointsPageAdapter, the adapter on the points page, not
        // historyPageAdapter.
        viewModel.historyItems.observe(this) { pointsUiModels ->
            refresh?.isRefreshing = false
            pointsTabLayout.visibility =
                if (isEmptyList(pointsUiModels)) View.GONE else View.VISIBLE
            // If the points tab is selected and its recycler was bound without an adapter, the
            // adapter is attached here so the new rows show.
            val currentSection =
                tabs[pointsTabLayout.selectedTabPosition].first
            if (currentSection == EarningSection.POINTS) {
                if (pointsRecycler?.adapter == null) {
                    pointsRecycler?.adapter = pointsPageAdapter

                }
            }
            // The adapter is updated on every emission, even when another tab is selected.
            pointsPageAdapter.updateUiModels(pointsUiModels)
        }
    }

    private fun observeHistory() {
        // frequencyItems are the rows of the history page.
        viewModel.frequencyItems.observe(this) { historyUiModels ->
            historyPageAdapter.items = historyUiModels
            pointsTabLayout.visibility =
                if (isEmptyList(historyUiModels)) View.GONE else View.VISIBLE
            // A full refresh is needed because the list reference was replaced rather than edited.
            historyPageAdapter.notifyDataSetChanged()
            // Reverses resetHistoryAdapter: the spinner is hidden and the list is shown again.
            showContent()
        }
    }

    private fun observePoints() {
        viewModel.filterState.observe(this) { state ->
            pointsTabLayout.visibility =
                if (isEmptyList(state.promotions)) View.GONE else View.VISIBLE
            // When showPointsInfo is false, only the tab bar visibility changes and no info
            // adapter is created.
            if (!state.showPointsInfo) return@observe
            // Created on the first emission that shows info and reused afterwards.
            infoAdapter = infoAdapter ?: BrandListAdapter(brandManager, imageDownloadService)

            // The pager is rebuilt only when addInfoTab reports a new tab, so later emissions just
            // refresh the items.
            if (addInfoTab(tabs)) {
                setupViewPager(pointsPageAdapter, historyPageAdapter, infoAdapter)
            }

            infoAdapter?.let {
                it.setItems(state.promotions)
                it.notifyDataSetChanged()
            }
        }
    }

    private fun reloadData() {
        // The progress dialog shown here is dismissed by openShop when the link arrives, or by
        // showBottomBar if an error comes instead.
        DialogHelper.getInstance().showProgressIfNotShowing(this)
        viewModel.getRewardShopLink()
    }

    /**
     * Example: with tabs POINTS, HISTORY and "HISTORY" passed in, the result is 1; a null, empty
     * or unmatched name gives 0.
     */
    private fun findTabIndex(activeTab: String?): Int {
        if (activeTab.isNullOrEmpty()) {
            return 0
        }
        var tabPosition = 0
        for (i in 0 until tabs.size) {
            if (tabs[i].first.name == activeTab) {
                tabPosition = i
                break
            }
        }
        return tabPosition
    }

    private fun openShop(shopLink: String) {
        DialogHelper.getInstance().dismissProgress()
        // The progress is dismissed first, so an empty link still closes the dialog before
        // returning.
        if (TextUtils.isEmpty(shopLink)) return
        try {
            // AppConfig decides whether the link goes to an external app through ACTION_VIEW or to
            // the in-app BrowserLauncher.
            if (AppConfig.openLinksExternally()) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(shopLink))
                startActivity(i)
            } else {
                BrowserLauncher.open(this@PointsActivity, shopLink)
            }
        } catch (e: java.lang.Exception) {
            // A failure to open the link, for example when no app handles the URI, is only logged
            // and the screen stays as it is.
            AppLog.logException(e)
        }
    }

    private fun showBottomBar(
        viewModel: PointsViewModel,
        event: SingleEvent<SnackbarErrorMessage>
    ) {
        DialogHelper.getInstance().dismissProgress()
        // The snackbar is anchored in the view with id pointsLayout, which is not the pointsLayout
        // field (that field holds pointsViewPagerLayout).
        val contentView = findViewById<LinearLayout>(R.id.pointsLayout)
        // consume() takes the message out of the single event; the old bar is passed in so
        // showSnackbar can replace it, and its retry action runs checkAwoOffer.
        bottomBar = showSnackbar(
            bottomBar,
            contentView, event.consume(),
            viewModel.getErrorLiveData()
        ) {
            viewModel.checkAwoOffer()
        }
    }

    private fun showContent() {
        historyProgressBar?.apply {
            visibility = View.GONE
        }
        historyRecycler?.apply {
            visibility = View.VISIBLE
            isEnabled = true
        }
    }

    private fun bindViews(
        contentLayout: ViewGroup
    ) {
        pointsTabLayout = contentLayout.findViewById(R.id.pointsTabLayout)
        awoViewLayout = contentLayout.findViewById(R.id.awoViewLayout)
        pointsLayout = contentLayout.findViewById(R.id.pointsViewPagerLayout)
        // The shadow container depends on the same earningModelsExist flag that chooses the tabs
        // and the toolbar title.
        findViewById<LinearLayout>(R.id.shadowContainerLayout).visibility =
            if (sharedPreferencesManager.earningModelsExist) View.VISIBLE else View.GONE
    }

    /**
     * A list counts as empty when its first row is a SpacerRow; a truly empty list gives null from
     * firstOrNull, so it returns false and the tab bar stays visible.
     */
    private fun isEmptyList(list: List<UiModel>) : Boolean {
        return (list.firstOrNull() is SpacerRow)
    }

    private fun registerActivityLauncher() {
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Only RESULT_OK reloads the data; any other result code is ignored.
                    viewModel.refreshAll()
                }
            }
        // Each navigation intent from the view model is launched through this launcher so its
        // result reaches the callback above.
        viewModel.getNavigationLiveData().observe(this) { intent ->
            activityLauncher.launch(intent)
        }
    }

    private fun initHistoryAdapter() {
        historyPageAdapter = TimelineAdapter(
            brandManager,
            {
                // Before a month change, history is cut back to its header and the spinner is
                // shown; observeHistory hides it again when the new rows arrive.
                resetHistoryAdapter()
                viewModel.previousMonth()
                },
            {
                resetHistoryAdapter()
                viewModel.nextMonth()
            },
            {
                viewModel.applyHistoryFilter(it)
            },
            imageDownloadService
        )
    }

    private fun initPointsCallbacks() {
        // Retry goes through reloadData, which shows a progress dialog and requests the shop link.
        pointsPageAdapter.onRetry = { reloadData() }
        pointsPageAdapter.onItemClick = { viewModel.onFrequencySelected(it) }
    }

    private fun setupViewPager(
        pointsAdapter: PointsAdapter,
        historyAdapter: TimelineAdapter,
        brandAdapter: BrandListAdapter?,
    ) {
        val viewPager = findViewById<ViewPager2>(R.id.pointsViewPager)

        // ---- VIEW PAGER ----
        pointsTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Every call installs a new pager adapter, which is how an info tab added later gets its
        // page.
        viewPager.adapter = createPagerAdapter(pointsAdapter, historyAdapter, brandAdapter)
        TabLayoutMediator(
            pointsTabLayout,
            viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->

                val tabPair: Pair<EarningSection, Int> =
                    tabs[position]
                val tabClickIndicator = tabPair.first
                val titleResId: Int = tabPair.second
                // Each tab carries its EarningSection as tag, and its title comes from the
                // resource in the same pair.
                tab.setTag(tabClickIndicator)
                tab.text = getString(titleResId)
            }).attach()
        // Swiping is disabled, so pages change only through the tabs or currentItem.
        viewPager.isUserInputEnabled = false
        // The opening page comes from the intent's tab name and falls back to the first page.
        viewPager.currentItem = findTabIndex(intent.getStringExtra("ACTIVE_TAB_NAME_KEY"))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetHistoryAdapter() {
        // Requires the first item to be a HistoryHeaderUiModel: another type throws
        // ClassCastException and an empty list throws IndexOutOfBoundsException.
        val headerModel = historyPageAdapter.items[0] as HistoryHeaderUiModel
        headerModel.earned = null

        // The header object is kept with earned cleared, so the header row shows no earned value
        // while loading.
        historyPageAdapter.items = mutableListOf(headerModel)
        historyPageAdapter.notifyDataSetChanged()
        historyProgressBar?.apply {
            visibility = View.VISIBLE
        }
        historyRecycler?.apply {
            isEnabled = false
            visibility = View.GONE
        }
    }

    private fun trackScreenOpened() {
        val state = TrackingState()
        // The same title string fills both the screen title and the root activity name of the
        // tracking state.
        val titleResId = R.string.points_screen_title
        state.screenTitle = getString(titleResId)
        state.rootActivityName = getString(titleResId)
        analytics.trackView(
            ScreenEventType.WOL_TRACKERS_POPUP_CREATED,
            state
        )
    }

    private fun createPagerAdapter(
        pointsAdapter: PointsAdapter,
        historyAdapter: TimelineAdapter,
        brandAdapter: BrandListAdapter?,
    ): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                // One page per entry in `tabs`, so appending an info tab and rebuilding the
                // adapter adds a page.
                return tabs.size
            }

            override fun getItemViewType(position: Int): Int {
                val tabClickIndicator =
                    tabs[position].first
                // The view type is the section's enum ordinal; onCreateViewHolder and
                // onBindViewHolder compare against these ordinals.
                return tabClickIndicator.ordinal
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view: View = if (viewType == EarningSection.POINTS.ordinal) {
                    layoutInflater.inflate(R.layout.page_points, parent, false)
                } else if (viewType == EarningSection.HISTORY.ordinal) {
                    layoutInflater.inflate(R.layout.page_history, parent, false)
                } else if (viewType == EarningSection.INFO.ordinal) {
                    layoutInflater.inflate(R.layout.page_info, parent, false)
                } else {
                    // A section without its own case falls back to the history page layout.
                    layoutInflater.inflate(R.layout.page_history, parent, false)
                }
                return PointsPagerViewHolder(view)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (getItemViewType(position) == EarningSection.POINTS.ordinal) {
                    // Binding captures the page's inner recycler into a field so observers can
                    // reach it later.
                    pointsRecycler = holder.itemView.findViewById<RecyclerView?>(
                        R.id.recyclerView
                    )?.apply {
                        // Item animations are turned off on the points list.
                        setItemAnimator(null)
                        // The adapter is set only when missing, so rebinding a page keeps the
                        // adapter it already has.
                        if (adapter == null) {
                            adapter = pointsAdapter
                        }
                    }
                } else if (getItemViewType(position) == EarningSection.HISTORY.ordinal) {
                    historyProgressBar = holder.itemView.findViewById<ProgressBar?>(
                        R.id.progressBar
                    )
                    historyRecycler = holder.itemView.findViewById<RecyclerView?>(
                        R.id.recyclerView
                    )?.apply {
                        if (adapter == null) {
                            adapter = historyAdapter
                        }
                    }
                } else if (getItemViewType(position) == EarningSection.INFO.ordinal) {
                    // With no info adapter the info page is left unbound and infoRecycler stays
                    // null.
                    if (brandAdapter != null) {
                        infoRecycler = holder.itemView.findViewById<RecyclerView?>(
                            R.id.recyclerView
                        )?.apply {
                            if (adapter == null) {
                                adapter = brandAdapter
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initToolbar() {
        // The title switches on earningModelsExist: earnings title when models exist, points title
        // otherwise.
        val titleResId = if (sharedPreferencesManager.earningModelsExist) {
            R.string.earnings_title
        } else {
            R.string.points_title
        }

        // A left action that finishes the activity is added only when the screen was opened from
        // the Me page; otherwise the action is null.
        val leftNavigationAction = if (navigationFromMePage) {
            TopBarController.TopBarAction(ContextCompat.getDrawable(this, R.drawable.ic_back)) {
                finish()
            }
        } else {
            null
        }
        topNavigation.setupTopBar(
            activity = this,
            titleRes = titleResId,
            action = leftNavigationAction,
            showBackButton = true
        )
    }

    override fun onDestroy() {
        // Unregisters the launcher created in registerActivityLauncher before the base class tears
        // down.
        activityLauncher.unregister()
        super.onDestroy()
    }

    /**
     * A plain holder; all per-page lookups happen in onBindViewHolder of the pager adapter.
     */
    class PointsPagerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object
}
