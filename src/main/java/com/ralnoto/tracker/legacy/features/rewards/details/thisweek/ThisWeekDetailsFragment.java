/*
 * Shows this week's activity and sleep earnings as two lists, each under its own header.
 * onCreateView inflates the layout and binds the two section roots. onViewCreated then fetches the
 * earnings source from the EarningsManager singleton and fills both sections. The fragment stays
 * registered on the default EventBus from onResume to onStop. During that time a sync-completed,
 * sleep-data or activity-data event reloads the source and rebinds both sections on the main
 * thread.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.thisweek;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.model.beans.Earnings;
import com.ralnoto.tracker.legacy.view.FenveriaRecyclerView;

import app.earnings.EarningsAdapter;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import activitysummary.ActivityEarningsSource;

import java.util.Collection;

import events.ActivityDataEvent;
import events.SleepDataEvent;
import app.state3.SyncCompletedEvent;

import de.greenrobot.event.EventBus;

import earnings2.EarningsManager;

public class ThisWeekDetailsFragment extends Fragment {

    @BindView(ViewIds.rootActivityDetails)
    View rootActivityDetails;

    @BindView(ViewIds.rootSleepDetails)
    View rootSleepDetails;

    /**
     * Null until loadEarningsSource runs, so both getters below need it called first; the
     * reference is replaced on each reload.
     */
    private ActivityEarningsSource earningsSource;

    @NonNull
    private Collection<Earnings> getActivityEarnings() {
        return earningsSource.getActivityEarnings();
    }

    @NonNull
    private Collection<Earnings> getSleepEarnings() {
        return earningsSource.getSleepEarnings();
    }

    private void loadEarningsSource() {
        earningsSource = EarningsManager.getInstance().getActivitySummary();
    }

    public ThisWeekDetailsFragment() {
    }

    public static ThisWeekDetailsFragment newInstance() {
        Bundle args = new Bundle();
        ThisWeekDetailsFragment fragment = new ThisWeekDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindActivityDetails() {
        // A new adapter is built on every bind, so a rebind after an event replaces the list
        // instead of appending the new earnings to the old ones.
        EarningsAdapter adapter = new EarningsAdapter(601);
        adapter.initialize();

        TextView textTitle = rootActivityDetails.findViewById(ViewIds.headerTitle);
        textTitle.setText(getResources().getString(StringIds.activityDetailsTitle));

        TextView textPoints = rootActivityDetails.findViewById(ViewIds.headerPoints);
        textPoints.setText(getResources().getString(StringIds.activityPointsLabel));

        // The cast throws ClassCastException unless the list view in the layout is a
        // FenveriaRecyclerView.
        RecyclerView rv = (FenveriaRecyclerView) rootActivityDetails.findViewById(ViewIds.activityEarningsList);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        adapter.addItems(getActivityEarnings());
    }

    private void bindSleepDetails() {
        EarningsAdapter adapter = new EarningsAdapter(602);
        adapter.initialize();

        TextView textTitle = rootSleepDetails.findViewById(ViewIds.headerTitle);
        textTitle.setText(getResources().getString(StringIds.sleepDetailsTitle));

        TextView textPoints = rootSleepDetails.findViewById(ViewIds.headerPoints);
        textPoints.setText(getResources().getString(StringIds.sleepPointsLabel));

        RecyclerView rv = (FenveriaRecyclerView) rootSleepDetails.findViewById(ViewIds.sleepEarningsList);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        adapter.addItems(getSleepEarnings());
    }

    /**
     * Activity is bound before sleep, and both sections read from the same source that was loaded
     * just before.
     */
    private void bindDetails() {
        bindActivityDetails();
        bindSleepDetails();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentThisWeekDetails, container, false);
        // Fills rootActivityDetails and rootSleepDetails through the generated binding, which
        // throws if either view is missing from the layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The source must be loaded before binding, since the getters dereference it.
        loadEarningsSource();
        bindDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again after onPause with no onStop in between, so this check avoids
        // registering a second time while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here stops event-driven reloads while the fragment is not visible.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(SyncCompletedEvent event) {
        // Removes the event if it was posted sticky, so it is not kept for later subscribers. The
        // source is then reloaded and both sections rebound.
        EventBus.getDefault().removeStickyEvent(event);
        loadEarningsSource();
        bindDetails();
    }

    public void onEventMainThread(SleepDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        loadEarningsSource();
        bindDetails();
    }

    public void onEventMainThread(ActivityDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        loadEarningsSource();
        bindDetails();
    }
}
