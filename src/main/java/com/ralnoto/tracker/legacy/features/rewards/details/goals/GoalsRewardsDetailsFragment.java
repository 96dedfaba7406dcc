/*
 * Lists goal earnings under a titled header. loadEarnings stores a GoalSummary from
 * EarningsManager. refresh sets the header text and replaces the adapter's items with that
 * summary's earnings. Both run when the view is created, and again when a GoalsDataEvent arrives
 * while the fragment is registered between onResume and onStop.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.goals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.earnings.EarningsAdapter;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.Earnings;

import de.greenrobot.event.EventBus;

import earnings2.EarningsManager;

import events.GoalsDataEvent;

import java.util.Collection;

import summaries.GoalSummary;

public class GoalsRewardsDetailsFragment extends AdapterListFragment
{
    @BindView(ViewIds.goalsHeader)
    View rootHeader;

    /**
     * Null until loadEarnings runs. refresh reads it through getEarnings, so it must be loaded
     * first.
     */
    private GoalSummary earnings;

    private EarningsAdapter adapter;

    public static GoalsRewardsDetailsFragment newInstance()
    {
        Bundle args = new Bundle();
        GoalsRewardsDetailsFragment fragment = new GoalsRewardsDetailsFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @LayoutRes
    protected int getLayoutResId()
    {
        return LayoutIds.fragmentGoalsRewardsDetails;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before refresh because bindHeader reads rootHeader.
        ButterKnife.bind(GoalsRewardsDetailsFragment.this, view);

        loadEarnings();
        refresh();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this))
        {
            // This is a plain register, not registerSticky, so a GoalsDataEvent posted while the
            // fragment was stopped is not replayed on resume.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter()
    {
        adapter = new EarningsAdapter(604);
        adapter.initialize();
        return adapter;
    }

    public void onEventMainThread(GoalsDataEvent event)
    {
        // Dropping the sticky copy keeps later sticky subscribers from receiving an event that has
        // already been handled.
        EventBus.getDefault().removeStickyEvent(event);
        loadEarnings();
        refresh();
    }

    private void loadEarnings()
    {
        earnings = EarningsManager.getInstance().getGoalSummary();
    }

    @NonNull
    private Collection<Earnings> getEarnings()
    {
        return earnings.getEarnings();
    }

    private void bindHeader()
    {
        TextView textView;

        textView = rootHeader.findViewById(ViewIds.title);
        textView.setText(getResources().getString(StringIds.goalsDetailsTitle));

        textView = rootHeader.findViewById(ViewIds.subtitle);
        textView.setText(getResources().getString(StringIds.goalsDetailsSubtitle));
    }

    private void refresh()
    {
        bindHeader();
        // Clearing before adding makes each refresh replace the list instead of appending
        // duplicates.
        adapter.clear();
        adapter.addItems(getEarnings());
    }
}
