/*
 * A ViewPager whose swiping can be switched off while pages stay visible and the current page can
 * still change in code.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class PagingModeViewPager extends ViewPager {

  private boolean pagingEnabled = true;

  public PagingModeViewPager(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(@NonNull MotionEvent e) {
    // When paging is off, this returns false without asking the pager, so touches go to the page
    // content instead of starting a swipe.
    return pagingEnabled && super.onInterceptTouchEvent(e);
  }


  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // When paging is off, the pager ignores the event and reports it as not handled.
    return pagingEnabled && super.onTouchEvent(ev);
  }

  public void setPagingEnabled(boolean enabled) {
    pagingEnabled = enabled;
  }
}
