/*
 * Assigns a Context-to-View factory function directly to the fragment's viewFactory field,
 * replacing any factory set before.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ViewFactorySetter {
    public static void setViewFactory(WorkoutListFragment fragment, Function1<Context, View> viewFactory) {
        fragment.viewFactory = viewFactory;
    }
}
