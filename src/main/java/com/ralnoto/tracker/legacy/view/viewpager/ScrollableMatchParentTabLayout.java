/*
 * Measures the tabs as scrollable first, where each tab takes its natural width. If their summed
 * widths fit within the layout's width, it measures again as fixed with fill gravity so the tabs
 * share the width; otherwise the scrollable measurement stands.
 */
package com.ralnoto.tracker.legacy.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tabs fill its width when they fit and scroll when they do not. Written from
 * its caller (the Me dashboard's period tabs).
 */
public class ScrollableMatchParentTabLayout extends TabLayout {

    public ScrollableMatchParentTabLayout(@NonNull Context context) {
        super(context);
    }

    public ScrollableMatchParentTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scrollable mode is reset on every pass because fixed mode stretches the tabs, so their
        // summed width would always seem to fit.
        setTabMode(MODE_SCROLLABLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        int tabsWidth = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabsWidth += strip.getChildAt(i).getMeasuredWidth();
        }
        if (tabsWidth <= getMeasuredWidth()) {
            setTabMode(MODE_FIXED);
            setTabGravity(GRAVITY_FILL);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
