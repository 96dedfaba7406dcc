/*
 * ViewPager whose drag paging can be switched off at runtime through setScrollDisabled; paging
 * starts enabled.
 */
package com.ralnoto.tracker.legacy.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerWithDisableScroll extends ViewPager {

  private boolean scrollEnabled = true;

  public ViewPagerWithDisableScroll(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
    // When disabled, both overrides return false without calling super, so the pager neither
    // steals drags from its children nor pages.
    return scrollEnabled && super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return scrollEnabled && super.onTouchEvent(ev);
  }

  public void setScrollDisabled(boolean disabled){
    scrollEnabled = !disabled;
  }
}
