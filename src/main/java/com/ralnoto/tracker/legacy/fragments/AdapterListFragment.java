package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.utils.DialogHelper;

import app.adapters.HeaderCountProvider;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Base fragment for displaying data in a RecyclerView. Extend it in order to override
 * several layout options as needed.
 */
public abstract class AdapterListFragment extends BaseFragment {
    /**
     * Assigned in onViewCreated; null before the view exists, so nothing here may touch it
     * earlier.
     */
    protected RecyclerView recyclerView;
    /**
     * One observer instance per fragment, so the same object can be registered on the adapter and
     * later unregistered from it.
     */
    private EmptyStateObserver dataObserver = new EmptyStateObserver();

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_recycler_list;
    }

    protected void dismissProgress() {
        DialogHelper.getInstance().dismissProgress();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected void showProgressIfNotShowing() {
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
    }

    /**
     * Registers the empty-state observer before attaching the adapter; a null adapter is still set
     * on the RecyclerView but gets no observer.
     */
    protected void setupAdapter() {
        RecyclerView.Adapter adapter = createAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
    }

    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * @return The adapter used to display elements in the RecyclerView
     */
    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Unregisters the observer so a fragment whose view is gone no longer gets adapter callbacks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(ViewIds.recycler_view);
        // Fixed size tells the RecyclerView that content changes don't resize it, so layouts must
        // not rely on the list growing with its items.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(getLayoutManager());

        setupAdapter();
    }

    /**
     * Called in response to an adapter change in order to allow the fragment to react to an empty/non-empty state.
     * @param visibility View.VISIBLE if the adapter contains no items, View.INVISIBLE otherwise
     */
    protected void onEmptyStateChanged(int visibility) {
    }

    /**
     * Reports empty only from onChanged; item range insert or remove notifications don't trigger
     * it.
     */
    private class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int itemCount = adapter.getItemCount();
            if (adapter instanceof HeaderCountProvider) {
                // Header rows are not content, so an adapter with two headers and two items counts
                // as 0 and shows the empty state.
                itemCount -= ((HeaderCountProvider) adapter).getHeaderCount();
            }
            onEmptyStateChanged(itemCount == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
