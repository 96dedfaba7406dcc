/*
 * A RecyclerView that adds nothing but constructors, plus a nested LinearLayoutManager that
 * replaces the default smooth scroll. RecyclerView.smoothScrollToPosition forwards to the layout
 * manager, which builds a LinearSmoothScroller for the requested position and runs it until that
 * item is aligned with the list's start edge.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's recycler view; its SmoothScrollLinearLayoutManager scrolls to a position with an
 * animation instead of jumping.
 */
public class FenveriaRecyclerView extends RecyclerView
{
    public FenveriaRecyclerView(@NonNull Context context)
    {
        super(context);
    }

    public FenveriaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FenveriaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public static class SmoothScrollLinearLayoutManager extends LinearLayoutManager
    {
        public SmoothScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
        {
            super(context, orientation, reverseLayout);
        }

        /**
         * A new scroller is built on each call, and startSmoothScroll stops any scroll still
         * running, so repeated calls replace each other rather than queue.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
        {
            // The target item ends up at the start of the list.
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext())
            {
                // Returning SNAP_TO_START on both axes lets one manager serve vertical and
                // horizontal lists alike.
                @Override
                protected int getVerticalSnapPreference()
                {
                    return SNAP_TO_START;
                }

                @Override
                protected int getHorizontalSnapPreference()
                {
                    return SNAP_TO_START;
                }
            };
            // The target must be set before startSmoothScroll, which uses it to find the item.
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
