/*
 * Sizes a RecyclerView to its content by measuring every adapter item in onMeasure, one at a time
 * through measureChild. measureChild writes each child's size into the shared measuredSizes array.
 * Along the orientation axis the child sizes are summed, while the cross-axis size comes from the
 * first child only.
 */
package com.ralnoto.tracker.legacy.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public class MyLinearLayoutManager extends LinearLayoutManager {
    // measured width and height of the last measured child
    private int[] measuredSizes = new int[2];
    protected MyLinearLayoutManager() {
        super(null);
    }

    /**
     * Gets the view for the position and binds it, then measures it against the parent spec minus
     * this manager's padding and the child's layout params. It stores width and height including
     * margins in measuredSize and hands the view back to the recycler.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        View child = recycler.getViewForPosition(position);
        recycler.bindViewToPosition(child, position);
        if (child != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec, getPaddingTop() + getPaddingBottom(), lp.height);

            child.measure(childWidthSpec, childHeightSpec);

            measuredSize[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            measuredSize[1] = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            recycler.recycleView(child);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (getOrientation() == HORIZONTAL) {
                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, 0), heightSpec, measuredSizes);
                width = width + measuredSizes[0];
                if(i==0) {
                    height = measuredSizes[1];
                }
            } else {
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, 0), measuredSizes);
                height = height + measuredSizes[1];
                if(i==0) {
                    width = measuredSizes[0];
                }
            }
        }
        // A dimension with an EXACTLY spec keeps the given size; any other mode takes the content
        // total, so a vertical list of three items 40, 50 and 60 px tall gets height 150.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width, heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }
}
