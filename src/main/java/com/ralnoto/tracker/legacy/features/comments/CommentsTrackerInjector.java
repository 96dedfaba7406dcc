/*
 * Lets outside setup code supply the ReportDialogFactory that CommentsFragment hands its adapter.
 */
package com.ralnoto.tracker.legacy.features.comments;

import app.resources.ReportDialogFactory;

public final class CommentsTrackerInjector {

    public static void injectTracker(CommentsFragment fragment, ReportDialogFactory component) {
        fragment.appComponent = component;
    }
}
