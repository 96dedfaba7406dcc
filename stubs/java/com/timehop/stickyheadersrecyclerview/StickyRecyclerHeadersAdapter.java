/*
 * Stand-in for com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter from the timehop
 * sticky-headers-recyclerview library (the served 0.4.3 is built on the support library's RecyclerView, not
 * AndroidX). Only the adapter interface the code uses, taking androidx.recyclerview types.
 */
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
