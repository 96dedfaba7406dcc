package com.ralnoto.tracker.legacy.fragments;

import app.resources.ReportDialogFactory;

/*
 * Provides package-level access to a field of the social overview fragment.
 */
public final class DisposableBinder {

  /**
   * Writes the fragment's package-visible adapterConfig field from outside the class.
   */
  public static void setDisposable(
      SocialOverviewFragment fragment, ReportDialogFactory disposable) {
    fragment.adapterConfig = disposable;
  }
}
