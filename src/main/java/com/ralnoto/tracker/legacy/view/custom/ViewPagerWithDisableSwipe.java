/*
 * ViewPager whose drag paging is fixed at inflation by the swipeEnabled XML attribute, which
 * defaults to true; no method changes it afterwards.
 */
package com.ralnoto.tracker.legacy.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.resources.StyleableRes2;

public class ViewPagerWithDisableSwipe extends ViewPager {

  private boolean swipeEnabled;

  public ViewPagerWithDisableSwipe(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray array = context.obtainStyledAttributes(attrs,
        StyleableRes2.ViewPagerWithDisableSwipe);
    // The finally block recycles the TypedArray even if reading the attribute throws.
    try {
      swipeEnabled = array.getBoolean(StyleableRes2.ViewPagerWithDisableSwipe_swipeEnabled, true);
    } finally {
      array.recycle();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // With swiping off, returning false skips super, so drags neither change the page nor get
    // intercepted from the children.
    return swipeEnabled && super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return swipeEnabled && super.onTouchEvent(ev);
  }
}
