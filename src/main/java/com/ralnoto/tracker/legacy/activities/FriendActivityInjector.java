/*
 * Static setter that stores the given ReportDialogFactory in FriendActivity's adapterHeader field,
 * as is.
 */
package com.ralnoto.tracker.legacy.activities;

import app.resources.ReportDialogFactory;

public final class FriendActivityInjector {
  public static void injectPresenter(FriendActivity instance, ReportDialogFactory adapterHeader) {
    instance.adapterHeader = adapterHeader;
  }
}
