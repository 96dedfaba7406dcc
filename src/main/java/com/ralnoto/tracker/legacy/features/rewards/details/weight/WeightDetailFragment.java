/*
 * Shows weight earnings in the list owned by AdapterListFragment, under a header with a title and
 * a points label. createAdapter builds the adapter and keeps it in a field. onViewCreated binds
 * the header view, loads the source from the EarningsManager singleton and fills the list. While
 * registered, from onResume to onStop, a weight-data event reloads the source and refills the same
 * adapter on the main thread.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.weight;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.Earnings;

import app.earnings.EarningsAdapter;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import model.earnings.WeightEarningsSource;

import java.util.Collection;

import events.WeightDataEvent;

import de.greenrobot.event.EventBus;

import earnings2.EarningsManager;

public class WeightDetailFragment extends AdapterListFragment{

    @BindView(ViewIds.rootHeader) View rootHeader;

    /**
     * Set only by createAdapter and kept for the fragment's life. bindDetails needs createAdapter
     * to have run first, or it dereferences null.
     */
    private EarningsAdapter adapter;
    /**
     * Null until loadEarningsSource runs, and getEarnings relies on it.
     */
    private WeightEarningsSource earningsSource;


    @NonNull
    private Collection<Earnings> getEarnings() {
        return earningsSource.getEarnings();
    }

    private void loadEarningsSource() {
        earningsSource = EarningsManager.getInstance().getWeightSummary();
    }

    public WeightDetailFragment() {
    }

    public static WeightDetailFragment newInstance() {
        Bundle args = new Bundle();
        WeightDetailFragment fragment = new WeightDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindHeader() {
        TextView textTitle = rootHeader.findViewById(ViewIds.headerTitle);
        textTitle.setText(getResources().getString(StringIds.weightDetailsTitle));

        TextView textPoints = rootHeader.findViewById(ViewIds.headerPoints);
        textPoints.setText(getResources().getString(StringIds.weightPointsLabel));
    }

    private void bindDetails() {
        bindHeader();
        // the adapter is reused, so drop the previous entries first
        adapter.clear();
        adapter.addItems(getEarnings());
    }

    @LayoutRes
    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentWeightDetails;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is created once here and reused, so refills go through clear and then
        // addItems instead of building a new adapter.
        adapter = new EarningsAdapter(603);
        adapter.initialize();
        return adapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound after super.onViewCreated, so rootHeader is set before bindHeader reads it. The
        // call throws if the header id is missing.
        ButterKnife.bind(this, view);

        loadEarningsSource();
        bindDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a second registration when onResume runs again after onPause with no
        // onStop in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WeightDataEvent event) {
        // Drops a sticky copy of the event before reloading the weight source and rebinding.
        EventBus.getDefault().removeStickyEvent(event);
        loadEarningsSource();
        bindDetails();
    }

}
