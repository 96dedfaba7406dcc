package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * The app's page dots under its pagers, declared in their layouts.
 */
public class FenveriaCirclePageIndicator extends CirclePageIndicator {
    public FenveriaCirclePageIndicator(Context context) {
        super(context);
    }

    public FenveriaCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
