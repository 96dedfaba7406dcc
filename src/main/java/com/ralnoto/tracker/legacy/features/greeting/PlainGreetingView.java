/*
 * Shows a static greeting layout with no answers to save, relying on every base-class hook being a
 * no-op.
 */
package com.ralnoto.tracker.legacy.features.greeting;

import android.content.Context;

import androidx.annotation.LayoutRes;

import app.resources.LayoutIds;

public class PlainGreetingView extends GreetingPageView {

    public PlainGreetingView(Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.greetingPlainPage;
    }
}
