package com.ralnoto.tracker.legacy.features.greeting;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.zaldatix.mobile.mywellbeing.R;

/**
 * The last greeting page: it thanks the member once the questions are answered. A text page: it asks nothing, so it keeps every no-op hook of the base class (Next
 * stays as the page before left it). Written from GreetingPagerAdapter.
 */
public class GreetingSecondViewPagerView extends GreetingPageView {

    public GreetingSecondViewPagerView(Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.greeting_second_page;
    }
}
