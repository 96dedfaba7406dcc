package com.ralnoto.tracker.legacy.features.greeting;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.zaldatix.mobile.mywellbeing.R;

/**
 * The first greeting page: it welcomes the new member before the questions. A text page: it asks nothing, so it keeps every no-op hook of the base class (Next
 * stays as the page before left it). Written from GreetingPagerAdapter.
 */
public class GreetingFirstViewPagerView extends GreetingPageView {

    public GreetingFirstViewPagerView(Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.greeting_first_page;
    }
}
