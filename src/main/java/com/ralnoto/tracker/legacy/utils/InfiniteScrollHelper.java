/*
 * Watches a RecyclerView that uses a LinearLayoutManager and asks a listener for another page when
 * the visible items come within a threshold of the loading edge. That edge is the end by default,
 * or the start when forward is false. The scroll listener registered by attach calls
 * checkLoadMore, which reads item positions and passes them to shouldLoadMore. A positive answer
 * sends the current query and page size to the listener and sets loading, which blocks further
 * requests until resetLoading or updateQuery is called. Nothing loads while the query is empty.
 */
package com.ralnoto.tracker.legacy.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollHelper {
    /**
     * Set after each request and cleared only by resetLoading or updateQuery, so callers must
     * reset it once a page arrives or no further loads happen.
     */
    protected boolean loading;
    /**
     * Distance in items from the loading edge at which a load is triggered.
     */
    protected int threshold = 4;
    private OnLoadMoreListener listener;
    private String query;
    private int pageSize = 10;
    /**
     * Subtracted from the first visible position before the threshold test, so the first
     * startOffset rows do not count toward the distance.
     */
    private int startOffset = 0;
    /**
     * True watches the bottom edge and downward scrolling; false watches the top edge and upward
     * scrolling.
     */
    private boolean forward = true;


    public InfiniteScrollHelper(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public static InfiniteScrollHelper attach(RecyclerView rv, OnLoadMoreListener loadMoreListener) {
        InfiniteScrollHelper helper = new InfiniteScrollHelper(loadMoreListener);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Covers the case where the list already sits at its edge and further scrolling
                // produces no dy, so onScrolled alone would not fire.
                if (!recyclerView.canScrollVertically(helper.forward ? 1 : -1)) {
                    helper.checkLoadMore(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only movement toward the loading edge counts; scrolling away never triggers a
                // load.
                if (helper.forward ? dy > 0 : dy < 0) {
                    helper.checkLoadMore(recyclerView);
                }
            }
        });
        return helper;
    }

    /**
     * The options are set after the listener is registered; this still works because the listener
     * reads helper.forward and startOffset on every callback.
     */
    public static InfiniteScrollHelper attachWithOptions(RecyclerView rv, OnLoadMoreListener loadMoreListener, int startOffset, boolean forward) {
        InfiniteScrollHelper helper = InfiniteScrollHelper.attach(rv, loadMoreListener);
        helper.startOffset = startOffset;
        helper.forward = forward;
        return helper;
    }


    public boolean hasQuery() {
        return !TextUtils.isEmpty(query);
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getQuery() {
        return query;
    }

    public void resetLoading() {
        loading = false;
    }

    public void updateQuery(String query) {
        setQuery(query);
        resetLoading();
    }

    public void checkLoadMore(RecyclerView rv) {
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition() - startOffset;
        if (shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
            if (listener != null) {
                listener.onLoadMore(query, pageSize);
            }
            // Set even when no listener is registered, which also blocks later checks.
            loading = true;
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Forward example: total 20, visible 6, first 10, threshold 4 gives 14 <= 14, so it loads.
     * Backward example: first 3 <= threshold 4, so it loads.
     */
    public boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!hasQuery() || loading) {
            return false;
        }
        if (forward) {
            return (totalItemCount - visibleItemCount) <= (firstVisibleItem + threshold);
        } else {
            return firstVisibleItem <= threshold;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(String query, int pageSize);
    }

}
