/*
 * Shows a list of splits handed over as fragment arguments, with a progress bar and an error text
 * as alternative states. newInstance stores the list in a Bundle under "split_list_tag", and
 * onViewCreated reads it back under the same key. The screen first switches to loading, then to
 * content or to a "no splits" message. createAdapter builds the SplitAdapter and attaches two item
 * decorations, and setAdapterData needs that adapter to already exist. ButterKnife binds the two
 * status views in onCreateView and releases them in onDestroyView.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.cardlist.SplitAdapter;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.ralnoto.tracker.legacy.model.beans.Split;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import decor.SplitDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class SplitsFragment extends AdapterListFragment
{
    private Unbinder unbinder;

    @BindView(ViewIds.progress_bar)
    ProgressBar mProgressBar;
    @BindView(ViewIds.error_text_view)
    TextView mErrorTextView;

    /**
     * Assigned only in createAdapter, so setAdapterData must not run before createAdapter has run.
     */
    private SplitAdapter<Split> adapter;

    /**
     * The key used here must match the one onViewCreated looks for, or the list is never shown.
     */
    public static SplitsFragment newInstance(ArrayList<Split> splitList)
    {
        Bundle b = new Bundle();
        b.putParcelableArrayList("split_list_tag", splitList);
        SplitsFragment frag = new SplitsFragment();
        frag.setArguments(b);
        return frag;
    }

    @Override
    protected LinearLayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected int getLayoutResId()
    {
        return LayoutIds.fragment_splits;
    }

    @Override
    protected RecyclerView.Adapter createAdapter()
    {
        adapter = new SplitAdapter<>(getActivity(), StringIds.split_item_label);
        // The sticky-header decoration is given the same adapter instance that is returned, so its
        // headers come from the items the list displays.
        getRecyclerView().addItemDecoration(new SplitDecoration(getActivity()));
        getRecyclerView().addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        return adapter;
    }

    protected void setAdapterData(@NonNull List<? extends Split> newItems)
    {
        adapter.replaceItems(newItems);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after super.onCreateView has produced the view, because the progress bar
        // and error text are looked up inside that view.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Binding is released after the parent class has torn down its view, and only if a binding
        // was made.
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        // Loading is shown first. Without arguments, or without the list key, the screen stays in
        // the loading state.
        showLoading();
        if (getArguments() != null && getArguments().containsKey("split_list_tag"))
        {
            showSplits(getArguments().getParcelableArrayList("split_list_tag"));

        }
    }

    protected void showLoading()
    {
        getRecyclerView().setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorTextView.setVisibility(View.GONE);
    }

    /**
     * Unlike showLoading, this checks each view for null before using it.
     */
    protected void showContent()
    {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (getRecyclerView() != null)
            getRecyclerView().setVisibility(View.VISIBLE);
        if (mErrorTextView != null)
            mErrorTextView.setVisibility(View.GONE);
    }

    private void showMessage(String message)
    {
        // Passes the list, progress bar and error text together so the helper can switch which one
        // is visible while showing the message.
        ApiErrors.showErrorAndHide(getRecyclerView(), mProgressBar, mErrorTextView, message);
    }

    public void showSplits(@Nullable ArrayList<Split> splits)
    {
        showContent();
        // A null list and an empty list both lead to the "no splits" message. Only a list with at
        // least one split reaches the adapter.
        if (SafeValues.isCollectionEmpty(splits))
            showMessage(getString(StringIds.no_splits_message));
        else
            setAdapterData(splits);
    }
}
