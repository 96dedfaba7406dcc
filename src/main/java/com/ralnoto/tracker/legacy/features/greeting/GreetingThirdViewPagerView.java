package com.ralnoto.tracker.legacy.features.greeting;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.zaldatix.mobile.mywellbeing.R;

/**
 * The greeting page before the questions: it says what they are for. A text page: it asks nothing, so it keeps every no-op hook of the base class (Next
 * stays as the page before left it). Written from GreetingPagerAdapter.
 */
public class GreetingThirdViewPagerView extends GreetingPageView {

    public GreetingThirdViewPagerView(Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.greeting_third_page;
    }
}
