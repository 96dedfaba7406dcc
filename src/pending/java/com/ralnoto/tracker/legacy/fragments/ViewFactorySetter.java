package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;
import android.view.View;

import functions.ViewFactory;

public final class ViewFactorySetter {
    /**
     * Writes the view factory straight into the fragment's field.
     */
    public static void setViewFactory(WorkoutListFragment fragment, ViewFactory<Context, View> viewFactory) {
        fragment.viewFactory = viewFactory;
    }
}
