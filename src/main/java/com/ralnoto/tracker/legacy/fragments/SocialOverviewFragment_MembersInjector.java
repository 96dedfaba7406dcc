package com.ralnoto.tracker.legacy.fragments;

/**
 * Sets the package-private injected fields of SocialOverviewFragment; written in the form of Dagger's
 * generated members injector and called by app.di.DaggerAppComponent.
 */
public final class SocialOverviewFragment_MembersInjector {
  private SocialOverviewFragment_MembersInjector() {
  }

  public static void injectAdapterConfig(SocialOverviewFragment instance, app.resources.ReportDialogFactory adapterConfig) {
    instance.adapterConfig = adapterConfig;
  }
}
