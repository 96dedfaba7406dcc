/*
 * Shows the user's reward earnings and keeps them current through EarningsManager and EventBus.
 * Injection in onAttach sets pendingIntent, and onCreateView binds the view fields. onViewCreated
 * then either shows the point-shop notice and stops, or binds the cached earnings, loads the
 * points list and calls reload to ask for fresh values. Those values arrive as a MindProgressEvent
 * on the main thread while the fragment is registered, between onResume and onStop, and are bound
 * again. onDestroyView disposes the presenter and releases the bindings.
 */
package com.ralnoto.tracker.legacy.features.rewards.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.activities.rewards.RewardsHistoryActivity;
import com.ralnoto.tracker.legacy.features.rewards.details.goals.GoalsRewardsDetailsActivity;
import com.ralnoto.tracker.legacy.features.rewards.details.thisweek.ThisWeekDetailsActivity;
import com.ralnoto.tracker.legacy.features.rewards.view.ProgressView;
import com.ralnoto.tracker.legacy.features.rewards.view.WeekRewardProgressView;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import app.di4.ComponentEntryPoint;
import app.resources.AppConfig;

import app.state3.MindProgressEvent;

import de.greenrobot.event.EventBus;

import earnings2.EarningsManager;

/**
 * The extended rewards overview: the point balance, this week's activity and sleep earnings, this
 * month's weight and goals, and this year's progress per category with the year sections. The
 * values come from EarningsManager, which posts a MindProgressEvent once they are rebuilt.
 * Without points the point shop is unavailable, and its button opens the injected intent.
 */
public class ExtendedRewardFragment extends Fragment {

    /**
     * The view fields are set by ExtendedRewardFragment_ViewBinding in onCreateView, so they are
     * null before the view is created.
     */
    TextView headerPoints;
    WeekRewardProgressView activitiesWeekView;
    WeekRewardProgressView sleepWeekView;
    ProgressView weightMonthProgress;
    ProgressView goalsMonthProgress;
    FenveriaTextView weightMonthLabel;
    FenveriaTextView goalsMonthLabel;
    View weightRoot;
    FenveriaTextView trackActivitiesLabel;
    FenveriaTextView addSleepLabel;
    FenveriaTextView thisWeekLabel;
    FenveriaTextView thisMonthLabel;
    ProgressBar progressBar;
    View content;
    FenveriaTextView headerHistoryLabel;
    NestedScrollView scrollView;
    View pointShopUnavailableLayout;
    View pointShopUnavailableMePageButton;
    View rewardMonthBottomDividerView;
    FenveriaTextView rewardThisYearLabelTv;
    LinearLayout rewardThisYearProgressLegacyLl;
    RecyclerView rewardThisEldaZo;

    /** Set by the injector (ExtendedRewardFragmentAccessor). */
    Intent pendingIntent;

    /**
     * Released and set to null in onDestroyView, so a second onDestroyView skips the unbind.
     */
    private Unbinder unbinder;
    /**
     * Created in onViewCreated before the first bindRewardValue call, which writes the category
     * percentages into it.
     */
    private PointsCardViews pointsCardViews;
    /**
     * Null until onViewCreated, which is why onDestroyView checks it before disposing.
     */
    private PointsListPresenter pointsListPresenter;

    /**
     * The bundle is empty; the fragment reads no arguments.
     */
    @NonNull
    public static ExtendedRewardFragment newInstance() {
        Bundle args = new Bundle();
        ExtendedRewardFragment fragment = new ExtendedRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The application context must implement ComponentEntryPoint, or the cast throws
     * ClassCastException. Injection runs here, before any view exists, so pendingIntent is set
     * before the notice button can be pressed.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((ComponentEntryPoint) context.getApplicationContext()).getComponentBuilder().inject(this);
    }

    /**
     * Keeps the binding as unbinder so onDestroyView can release it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.zaldatix.mobile.mywellbeing.R.layout.fragment_extended_reward, container, false);
        unbinder = new ExtendedRewardFragment_ViewBinding(this, view);
        return view;
    }

    /**
     * The order matters: pointsCardViews must exist before bindRewardValue, and the
     * points-disabled branch returns before any earnings are bound or requested.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activitiesWeekView.setType(WeekRewardProgressView.RewardType.ACTIVITIES);
        sleepWeekView.setType(WeekRewardProgressView.RewardType.SLEEP);
        weightRoot.setVisibility(AppConfig.isWeightEnabled() ? View.VISIBLE : View.GONE);

        pointsCardViews = new PointsCardViews(view);
        pointsCardViews.bindClickListeners();
        pointsListPresenter = new PointsListPresenter(view);

        if (!AppConfig.isPointsEnabled()) {
            // No point shop without points: only the notice and its button are shown.
            content.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            pointShopUnavailableLayout.setVisibility(View.VISIBLE);
            // The button opens the intent that the injector set in onAttach.
            pointShopUnavailableMePageButton.setOnClickListener(v -> openPendingIntent());
            return;
        }
        pointShopUnavailableLayout.setVisibility(View.GONE);

        // Shows the values EarningsManager already holds right away. reload then requests fresh
        // ones, and onEventMainThread binds them when they arrive.
        bindRewardValue();
        pointsListPresenter.loadPoints();
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again after onPause without an onStop in between. EventBus rejects
        // registering a subscriber twice, so the check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted between this call and the next onResume are not delivered to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the presenter's loading together with the view it writes into.
        if (pointsListPresenter != null) {
            pointsListPresenter.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Loads the earnings again; the views are rebound when the MindProgressEvent arrives.
     */
    public void reload() {
        // Does nothing before the view is bound or when points are off, so callers may call it at
        // any time.
        if (progressBar == null || !AppConfig.isPointsEnabled()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        EarningsManager.getInstance().refresh();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MindProgressEvent event) {
        // Takes the event out of EventBus's sticky store so it is not handed out again later.
        EventBus.getDefault().removeStickyEvent(event);
        // The event can arrive when the view is not bound; then only the sticky removal happens.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        bindRewardValue();
    }

    private void bindRewardValue() {
        ExtendedRewardValue value = EarningsManager.getInstance().getRewardValue();

        // A failure formatting the total is logged and does not stop the rest of the binding.
        try {
            headerPoints.setText(UnitConverter.formatInt(value.getTotalPoints()));
        } catch (Exception e) {
            AppLog.logException(e);
        }

        activitiesWeekView.setData(value.getActivityEarnings());
        sleepWeekView.setData(value.getSleepEarnings());

        // Each monthly bar is all or nothing: a tracked weight gives 100 (full), otherwise 0.
        weightMonthProgress.setProgress(value.isCurrentWeightTracked() ? 100 : 0);
        goalsMonthProgress.setProgress(value.isCurrentGoalTracked() ? 100 : 0);

        pointsCardViews.setLifestyleProgress(value.getTotalLifestylePointsPct());
        pointsCardViews.setBodyProgress(value.getTotalBodyPointsPct());
        pointsCardViews.setMindProgress(value.getTotalMindPointsPct());
        pointsCardViews.setCoachProgress(value.getTotalCoachPointsPct());

        // The content stays hidden until the first bind, which happens in onViewCreated with the
        // cached values.
        content.setVisibility(View.VISIBLE);
    }

    private void openPendingIntent() {
        startActivity(pendingIntent);
    }

    void onThisWeekClick() {
        ThisWeekDetailsActivity.start(requireContext());
    }

    void onThisMonthClick() {
        GoalsRewardsDetailsActivity.start(requireContext());
    }

    void onHeaderHistoryClick() {
        startActivity(new Intent(requireContext(), RewardsHistoryActivity.class));
    }
}
