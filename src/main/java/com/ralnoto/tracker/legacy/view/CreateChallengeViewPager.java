/*
 * ViewPager for a four-page challenge creation flow. It moves only through nextPage and
 * previousPage, tracks the index in its own byte counter, and blocks swiping unless paging is
 * enabled.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CreateChallengeViewPager extends ViewPager {

    private List<View> pageViews = new ArrayList<>();
    /**
     * Kept in the range 0 to 3 by nextPage and previousPage; it is not updated if the page is
     * changed any other way.
     */
    private byte currentPage = 0;
    /**
     * False by default, so touch paging is off until setPagingEnabled(true) is called.
     */
    private boolean pagingEnabled;

    public CreateChallengeViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setupOffscreenLimit();
    }

    private void setupOffscreenLimit() {
        // With four pages no page is ever more than three away, so a limit of 4 keeps all of them
        // created.
        setOffscreenPageLimit(4);
    }

    public boolean isFirstPage() {
        return currentPage == 0;
    }

    /**
     * The last page is index 3, and nextPage stops there. That is in step with
     * isLastPage.
     */
    public boolean isLastPage() {
        return currentPage == 3;
    }

    //region Pager specific methods

    public void nextPage() {
        if (currentPage < 3) {
            ++currentPage;
            // Jumps straight to the page without a smooth scroll animation.
            setCurrentItem(currentPage, false);
        }
    }

    public void previousPage() {
        if (currentPage > 0) {
            --currentPage;
            setCurrentItem(currentPage, false);
        }
    }

    public byte getCurrentPageNumber() {
        return currentPage;
    }
    //endregion

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);

    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
