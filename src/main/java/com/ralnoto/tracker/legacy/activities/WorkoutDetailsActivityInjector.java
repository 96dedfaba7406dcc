/*
 * Static setter that stores the given ReportDialogFactory in WorkoutDetailsActivity's
 * dialogFactory field, unchanged.
 */
package com.ralnoto.tracker.legacy.activities;

import app.resources.ReportDialogFactory;

public final class WorkoutDetailsActivityInjector {
  public static void injectPresenter(WorkoutDetailsActivity instance, ReportDialogFactory adapterHeader) {
    instance.dialogFactory = adapterHeader;
  }
}
