/*
 * Hosts the personal dashboard: a user header child fragment, a paged chart area with period tabs,
 * a health score chart and an optional rewards points card. onCreateView finds the views, builds
 * the pager adapter and applies theme styling. onViewCreated then wires swipe-to-refresh and the
 * period button and starts the health score request, plus the points request when points are
 * enabled. Both requests run on RxJava and are held in one CompositeDisposable that onDestroy
 * clears. The health score result arrives on the main thread and updates the chart and the
 * header's section progress. The selected TimePeriod is shared state read by every health score
 * load, and EventBus registration spans onResume to onStop.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.activities.BodyActivity;
import com.ralnoto.tracker.legacy.activities.FeelingsActivity;
import com.ralnoto.tracker.legacy.activities.LifestyleActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.rewards.points.ExtendedRewardsActivity;
import com.ralnoto.tracker.legacy.model.beans.Components;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.TotalPointsDatum;
import com.ralnoto.tracker.legacy.model.beans.TotalPointsResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshHealthscoreEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshMeOverviewChallengeCounterEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshMeOverviewGoalsCounterEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SwipeRefreshUtils;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.HealthScoreChartView;
import com.ralnoto.tracker.legacy.view.viewpager.ScrollableMatchParentTabLayout;
import com.ralnoto.tracker.legacy.view.viewpager.WrapContentViewPager;

import app.analytics.events.ScreenEventType;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.chart3.ChartDataBuilder;
import app.dashboard2.DashboardPagerAdapter;
import app.listeners.Refreshable;
import app.net.links.NetworkClients;
import app.resources.AppConfig;
import resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.TimePeriod;
import app.resources.ViewIds;
import tabs.TabLayoutBinder;

import observers.ResultObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

public class MeDashboardFragment extends HostFragment implements Refreshable, View.OnClickListener {
    private DashboardPagerAdapter pagerAdapter;
    private UserHeaderFragment headerFragment;
    private TimePeriod period;
    /**
     * Holds the health score and points requests so onDestroy can dispose all pending work at
     * once; loadHealthScore also removes its previous entry from here.
     */
    private CompositeDisposable dashboardSubscriptions = new CompositeDisposable();

    private HealthScoreChartView scoreChart;

    private PopupWindow periodPopup;
    private View periodButton;
    /**
     * Latest health score request, kept so a new load can remove and thereby dispose the one still
     * running before it starts another.
     */
    private Disposable scoreSubscription;
    private SwipeRefreshLayout refreshLayout;
    private WrapContentViewPager chartPager;
    private View headerView;
    private ImageView headerImageView;
    /**
     * Passed to DashboardPagerAdapter only when onCreateView builds it, so setRefreshListener must
     * be called before the view is created for that adapter to receive it.
     */
    private Consumer<Boolean> refreshListener;

    private NestedScrollView scrollView;

    private FenveriaTextView pointsText;
    private FenveriaImageView rewardsIcon;
    private ProgressBar pointsProgress;
    private View pointsCard;
    private ScrollableMatchParentTabLayout periodTabLayout;
    private ImageView headerLogoView;
    private ImageView previousButton;
    private View defaultHeaderBackground;

    public MeDashboardFragment() {
        // Prepares a header instance up front; addHeaderFragment swaps it for the one the child
        // fragment manager restored, if there is one.
        this.headerFragment = UserHeaderFragment.newConditionalEdit(true);
    }

    private void addHeaderFragment() {
        // After recreation the child fragment manager may already hold a header in the container;
        // reusing it avoids replacing it with a second instance.
        Fragment headerFragment = getChildFragmentManager().findFragmentById(ViewIds.header_fragment_container);
        if (headerFragment == null || !(headerFragment instanceof UserHeaderFragment)) {
            FragmentTransactions.commitSafely(
                    getChildFragmentManager().beginTransaction().replace(ViewIds.header_fragment_container, this.headerFragment)
            );
        } else {
            this.headerFragment = (UserHeaderFragment) headerFragment;
        }
    }

    private void applyHeaderImage() {
        int headerResId = BrandingHelper.getAttrResourceId(getActivity(), AttrIds.headerImage);
        // -1 is treated as "no header image in the theme", in which case the header keeps its
        // default look.
        if (headerResId != -1) {
            if (headerFragment != null) {
                // The image fills the header height and aligns to its top-start, so the header
                // fragment's own background is turned off to let the image show through.
                headerFragment.setShowHeaderBackground(false);
            }
            headerImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            headerImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), headerResId));
            headerImageView.setScaleType(ImageView.ScaleType.FIT_START);
        }
    }

    private void applyDashboardStyle() {
        FragmentActivity activity = getActivity();
        int defaultInt3tyleResource = BrandingHelper.getAttrResourceId(activity, AttrIds.tabOverviewStyle);
        // A non-positive id means the current theme has no dashboard style, so nothing is
        // restyled.
        if (defaultInt3tyleResource <= 0) {
            AppLog.logInfo("Cannot find me dashboard style");
            return;
        }

        TypedArray styledAttributes = new ContextWrapper(activity).getTheme().obtainStyledAttributes(defaultInt3tyleResource, StyleableRes2.MeDashboardStyle);
        if (styledAttributes == null) {
            return;
        }

        int backgroundColor = ContextCompat.getColor(activity, styledAttributes.getResourceId(StyleableRes2.MeDashboardStyle_backgroundColor, -1));
        int headerTextColor = ContextCompat.getColor(activity, styledAttributes.getResourceId(StyleableRes2.MeDashboardStyle_headerTextColor, -1));
        int dotSelectedColor = ContextCompat.getColor(activity, styledAttributes.getResourceId(StyleableRes2.MeDashboardStyle_dotSelectedColor, -1));
        int dotDefaultColor = ContextCompat.getColor(activity, styledAttributes.getResourceId(StyleableRes2.MeDashboardStyle_dotDefaultColor, -1));
        int rewardsIconTint = ContextCompat.getColor(activity, styledAttributes.getResourceId(StyleableRes2.MeDashboardStyle_rewardsIconTint, -1));

        Drawable backgroundDrawable = styledAttributes.getDrawable(StyleableRes2.MeDashboardStyle_background);
        // Every value is read before this call because a recycled TypedArray must not be accessed
        // again.
        styledAttributes.recycle();

        // With a themed background drawable, the header takes the drawable, the rewards background
        // is tinted with the toolbar color and the default header background is hidden; otherwise
        // the header only gets the plain background color.
        if (backgroundDrawable != null) {
            Drawable rewardsBackgroundDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.bg_rewards_points);
            int graphTextColor = BrandingHelper.getToolbarColor(getContext());
            rewardsBackgroundDrawable = ViewUtils.applyTint(rewardsBackgroundDrawable, graphTextColor);
            ViewCompat.setBackground(pointsCard.findViewById(ViewIds.rewards_points_background), rewardsBackgroundDrawable);
            ViewCompat.setBackground(headerView, backgroundDrawable);
            defaultHeaderBackground.setVisibility(View.GONE);
        } else {
            headerView.setBackgroundColor(backgroundColor);
        }

        pointsCard.setBackgroundColor(backgroundColor);

        // previousButton holds the btn_next_page view and headerLogoView holds btn_previous_page
        // (see onCreateView), so the next icon lands on the next button and the previous icon on
        // the previous button.
        previousButton.setImageDrawable(ViewUtils.tintDrawable(activity,
                AppCompatResources.getDrawable(activity, DrawableIds.ic_btn_next), headerTextColor));
        headerLogoView.setImageDrawable(ViewUtils.tintDrawable(activity,
                AppCompatResources.getDrawable(activity, DrawableIds.ic_btn_previous), headerTextColor));

        // Unselected tabs use the default dot color and the current tab uses the selected dot
        // color.
        periodTabLayout.setTabTextColors(dotDefaultColor, dotSelectedColor);
        rewardsIcon.setImageDrawable(ViewUtils.tintDrawable(activity, ContextCompat.getDrawable(activity, DrawableIds.s_misc_nav_rewards), rewardsIconTint));
    }

    private void showPeriodMenu(View anchor) {
        // The popup is built once on first use and reused afterwards; week starts selected,
        // matching the WEEK period set in onCreateView.
        if (periodPopup == null) {
            periodPopup = new PopupWindow(getContext());

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(LayoutIds.popup_period_menu, null);
            periodPopup.setContentView(view);
            periodPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            periodPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            periodPopup.setOutsideTouchable(true);
            periodPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
            periodPopup.setElevation(ViewUtils.dpToPx(getContext(), 8));

            final View[] btns = {periodPopup.getContentView().findViewById(ViewIds.period_week),
                                 periodPopup.getContentView().findViewById(ViewIds.period_month),
                                 periodPopup.getContentView().findViewById(ViewIds.period_year)};
            // The lambda captures btns so onPeriodSelected can clear the selection on the other
            // buttons.
            View.OnClickListener periodSelectedListener = v -> MeDashboardFragment.this.onPeriodSelected(btns, v);

            for (View b : btns) {
                b.setOnClickListener(periodSelectedListener);
            }
            btns[0].setSelected(true);
        }

        periodPopup.showAsDropDown(anchor);
    }

    private void showPointsText() {
        pointsText.setVisibility(View.VISIBLE);
        pointsProgress.setVisibility(View.INVISIBLE);
    }

    private void showPointsLoading() {
        pointsText.setVisibility(View.INVISIBLE);
        pointsProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves only the tapped button selected, maps its id to a TimePeriod, moves the period end to
     * getFutureDaysMillis(1) and reloads the health score. An id outside the three buttons leaves
     * period unchanged but still reloads.
     */
    private void onPeriodSelected(View[] allBtns, View sender) {
        for (View b : allBtns) {
            b.setSelected(b.equals(sender));
        }

        int senderId = sender.getId();
        if (senderId == ViewIds.period_week) {
            period = TimePeriod.WEEK;
        } else if (senderId == ViewIds.period_month) {
            period = TimePeriod.MONTH;
        } else if (senderId == ViewIds.period_year) {
            period = TimePeriod.YEAR;
        }
        period.setEndMillis(DateUtils2.getFutureDaysMillis(1));
        loadHealthScore();
        periodPopup.dismiss();
    }

    private void onBannerClick(View view) {
        chartPager.measureCurrentView(view);
    }

    private void onNextPageClick(View view) {
        int currentItem = chartPager.getCurrentItem();
        if (currentItem < chartPager.getAdapter().getCount()) {
            chartPager.setCurrentItem(++currentItem, true);
        }
    }

    private void onPreviousPageClick(View view) {
        int currentItem = chartPager.getCurrentItem();
        if (currentItem > 0) {
            chartPager.setCurrentItem(--currentItem, true);
        }
    }

    /**
     * Given to TabLayoutBinder.bind as the page-selection callback; refreshes the adapter's page
     * at the selected position.
     */
    private void onPageSelected(Integer pos) throws Exception {
        pagerAdapter.refreshPageAt(pos);
    }

    private void onRewardsClick(View view) {
        startActivity(ExtendedRewardsActivity.createIntent(getActivity()));
    }

    /**
     * Posted as a sticky event, so a subscriber that registers after the swipe still receives the
     * last RefreshEvent. The method is static because it touches no fragment state.
     */
    private static void postRefreshEvent() {
        de.greenrobot.event.EventBus.getDefault().postSticky(new RefreshEvent());
    }

    private void onPeriodButtonClick(View view) {
        showPeriodMenu(periodButton);
    }

    private void loadHealthScore() {
        // One point per day with both ends counted; for example, a period of 7 days yields 8
        // points. The same count goes to the API call and to the timeline builder.
        final int pointsCount = period.getPeriodDays() + 1;
        if (scoreSubscription != null) {
            // CompositeDisposable.remove also disposes the earlier request, so an older response
            // for a previous period cannot overwrite the newer one.
            dashboardSubscriptions.remove(scoreSubscription);
        }
        scoreSubscription = ApiService.getInstance().getUserHealthScores(pointsCount, period.getEndMillis())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<UserHealthScoreResult>() {
                    private void retry(View view) {
                        MeDashboardFragment.this.loadHealthScore();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Until a response arrives, the chart shows the health no-data text.
                        scoreChart.setNoDataText(StringIds.no_data_health);
                    }

                    @Override
                    public void onNext(UserHealthScoreResult result) {
                        // Swipe refresh stays disabled from onViewCreated until the first response
                        // or error arrives.
                        refreshLayout.setEnabled(true);
                        if (SafeValues.isNotEmpty(result.getData())) {
                            // The header's section progress comes from the first datum only, while
                            // the chart is built from the whole list ending at the period's end
                            // time.
                            DatumHealthScores healthscoreData = result.getData().get(0);
                            Components components = healthscoreData.getComponents();

                            scoreChart.setChartData(ChartDataBuilder.buildHealthScoreTimeline(result.getData(), period.getEndMillis(), pointsCount), pointsCount);

                            UserHeaderFragment headerFrag = getHeaderFragment();
                            if (headerFrag != null) {
                                headerFrag.updateSectionProgress(components.getLifestyle().intValue(), components.getBody().intValue(), components.getFeeling().intValue());
                            }
                        }
                        else {
                            // An empty or missing data list switches the chart to the
                            // no_loading_data text, the same text shown on error.
                            scoreChart.setNoDataText(StringIds.no_loading_data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Stops the swipe spinner and re-enables the paging that refresh() turned
                        // off.
                        refreshLayout.setRefreshing(false);
                        pagerAdapter.setPageScrollEnabled(chartPager.getCurrentItem(), true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        scoreChart.setNoDataText(StringIds.no_loading_data);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                        pagerAdapter.setPageScrollEnabled(chartPager.getCurrentItem(), true);
                        // The retry action runs loadHealthScore again with whatever period is
                        // selected at that time.
                        ApiErrors.showErrorUnlessOffline(e, scrollView, view -> retry(view));
                    }

                });

        dashboardSubscriptions.add(scoreSubscription);
    }

    private void loadTotalPoints() {
        // The progress bar replaces the text until onComplete or onError swaps them back.
        showPointsLoading();
        Disposable pointsSubscription = ApiService.getInstance().getTotalPoints(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<TotalPointsResult>() {
                    @Override
                    public void onNext(TotalPointsResult totalPointsResult) {
                        if (totalPointsResult != null && totalPointsResult.getData() != null && totalPointsResult.getData().size() > 0) {
                            TotalPointsDatum pointsData = totalPointsResult.getData().get(0);
                            // A null balance counts as 0, and the int cast truncates toward zero,
                            // so a balance of 12.7 shows as 12.
                            double points = SafeValues.doubleOrDefault(pointsData.getBalance(), 0.0);
                            try {
                                pointsText.setText(UnitConverter.formatInt((int) points));
                            }
                            catch (Exception ignored) {
                                // A formatting failure is only logged, so the text keeps whatever
                                // it showed before.
                                AppLog.logException(ignored);
                            }
                        } else {
                            // Null or empty data shows the points-unavailable text.
                            pointsText.setText(getContext().getString(StringIds.points_unavailable));
                        }
                    }

                    @Override
                    public void onComplete() {
                        showPointsText();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showPointsText();
                        pointsText.setText(getContext().getString(StringIds.points_unavailable));
                        AppLog.logExceptionWithMessage("MeDashboardGridView", e);
                    }
                });

        dashboardSubscriptions.add(pointsSubscription);
    }

    @Override
    public List<Fragment> getChildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The header entry comes first and is whatever getHeaderFragment returns. The content
        // container's fragment is appended only when one is attached.
        fragments.add(getHeaderFragment());

        Fragment sict = getChildFragmentManager().findFragmentById(ViewIds.dashboard_content_container);
        if (sict != null) {
            fragments.add(sict);
        }
        return fragments;
    }

    @Override
    @Nullable
    public UserHeaderFragment getHeaderFragment() {
        // Returns the cached header when set. Otherwise it looks in the header container and
        // caches a UserHeaderFragment found there, or clears the cache when there is none.
        if (headerFragment != null) {
            return headerFragment;
        }

        Fragment headerFrag = getChildFragmentManager().findFragmentById(ViewIds.header_fragment_container);
        if (headerFrag != null && headerFrag instanceof UserHeaderFragment) {
            headerFragment = (UserHeaderFragment) headerFrag;

            return headerFragment;
        } else {
            headerFragment = null;
            return null;
        }
    }

    @Override
    public void refresh() {
        QueryCache.instance.expire(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES);
        loadHealthScore();
        // Page scrolling is turned off while refreshing; the health score load turns it back on.
        pagerAdapter.setPageScrollEnabled(chartPager.getCurrentItem(), false);
        // Points reload only when the app config enables them, the same condition that makes the
        // points layout visible.
        if (AppConfig.isPointsEnabled()) {
            loadTotalPoints();
        }
    }

    public void setRefreshListener(Consumer<Boolean> refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onClick(View view) {
        // Section views carry their title string resource as their view id
        // (NavigationSectionsFragment.bindSection sets it), so ids are compared against StringIds.
        // Other ids are ignored.
        int id = view.getId();
        if (id == StringIds.lifestyle) {

            BaseActivity.openActivity(getActivity(), LifestyleActivity.class);
        } else if (id == StringIds.body) {
            BaseActivity.openActivity(getActivity(), BodyActivity.class);
        } else if (id == StringIds.feelings) {
            BaseActivity.openActivity(getActivity(), FeelingsActivity.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_me_dashboard, container, false);

        // Opts into menu callbacks so onPrepareOptionsMenu can toggle the dashboard items.
        setHasOptionsMenu(true);
        scrollView = (NestedScrollView) view.findViewById(ViewIds.scroll_view);

        // Each new view starts on the weekly period ending at getFutureDaysMillis(1), whatever
        // period was chosen before.
        period = TimePeriod.WEEK;
        period.setEndMillis(DateUtils2.getFutureDaysMillis(1));
        scoreChart = (HealthScoreChartView) view.findViewById(ViewIds.health_score_chart);
        headerView = view.findViewById(ViewIds.header_layout);
        chartPager = (WrapContentViewPager) view.findViewById(ViewIds.chart_pager);
        pagerAdapter = new DashboardPagerAdapter(getContext(), refreshListener, this::onBannerClick);
        chartPager.setAdapter(pagerAdapter);
        headerImageView = (ImageView) view.findViewById(ViewIds.header_image);
        defaultHeaderBackground = view.findViewById(ViewIds.default_header_background);
        headerLogoView = view.findViewById(ViewIds.btn_previous_page);
        previousButton = view.findViewById(ViewIds.btn_next_page);
        // When arrows are disabled, both buttons are hidden and get no listeners.
        if (AppConfig.isPagerArrowsEnabled()) {
            previousButton.setOnClickListener(this::onNextPageClick);
            headerLogoView.setOnClickListener(this::onPreviousPageClick);
        } else {
            previousButton.setVisibility(View.GONE);
            headerLogoView.setVisibility(View.GONE);
        }

        periodTabLayout = (ScrollableMatchParentTabLayout) view.findViewById(ViewIds.period_tab_layout);
        TabLayoutBinder.bind(chartPager, pagerAdapter, periodTabLayout, this::onPageSelected);

        View pointsLayout = view.findViewById(ViewIds.points_layout);
        pointsCard = view.findViewById(ViewIds.points_card);
        pointsText = (FenveriaTextView) pointsLayout.findViewById(ViewIds.points_text);
        rewardsIcon = (FenveriaImageView) pointsLayout.findViewById(ViewIds.rewards_icon);
        pointsProgress = (ProgressBar) pointsLayout.findViewById(ViewIds.points_progress);
        // The points layout is made visible and clickable only when points are enabled.
        if (AppConfig.isPointsEnabled()) {
            pointsLayout.setVisibility(View.VISIBLE);
            pointsLayout.setOnClickListener(this::onRewardsClick);
        }

        // Styling runs after every view above is found, because it writes to the header, points
        // card, buttons and tab layout. The header image is applied after addHeaderFragment so
        // that it turns off the background of the header that is actually attached.
        applyDashboardStyle();
        addHeaderFragment();
        applyHeaderImage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending request, and the composite stays usable if new requests are
        // added later.
        dashboardSubscriptions.clear();
    }

    /**
     * Refresh chart on health score refresh event
     */
    public void onEventMainThread(RefreshHealthscoreEvent event) {
        // Reloads using the currently selected period.
        loadHealthScore();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds.action_dashboard_menu).setVisible(true);
        menu.findItem(ViewIds.action_secondary_menu).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard prevents a second registration when onResume runs again without an onStop in
        // between.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        if (headerFragment != null) {
            headerFragment.setSectionsContainerVisibility(View.VISIBLE);
        }
        pagerAdapter.setPageScrollEnabled(chartPager.getCurrentItem(), true);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onResume, so events are not delivered while the fragment
        // is stopped.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A swipe posts a sticky RefreshEvent instead of calling refresh() directly. The layout
        // starts disabled until the first health score response re-enables it.
        refreshLayout = SwipeRefreshUtils.setupSwipeRefresh(view, MeDashboardFragment::postRefreshEvent);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }

        periodButton = view.findViewById(ViewIds.period_button);
        if (periodButton != null) {
            periodButton.setOnClickListener(this::onPeriodButtonClick);
        }
        // The initial loads start here because their callbacks use refreshLayout and the views
        // found in onCreateView.
        loadHealthScore();
        if (AppConfig.isPointsEnabled()) {
            loadTotalPoints();
        }
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(getClass(), getClass()));

        super.onViewCreated(view, savedInstanceState);
    }

    public void onEventMainThread(RefreshMeOverviewChallengeCounterEvent event) {
        // Only removes the sticky counter event so it is not delivered again; nothing on this
        // screen is updated.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
    }

    public void onEventMainThread(RefreshMeOverviewGoalsCounterEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
    }
}
