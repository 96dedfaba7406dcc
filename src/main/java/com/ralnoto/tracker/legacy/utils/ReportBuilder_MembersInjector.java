package com.ralnoto.tracker.legacy.utils;

/**
 * Sets the package-private injected fields of ReportBuilder; written in the form of Dagger's
 * generated members injector and called by app.di.DaggerAppComponent.
 */
public final class ReportBuilder_MembersInjector {
  private ReportBuilder_MembersInjector() {
  }

  public static void injectPrimaryConnection(ReportBuilder instance, app.connection.DeviceConnection primaryConnection) {
    instance.primaryConnection = primaryConnection;
  }

  public static void injectSecondaryConnection(ReportBuilder instance, app.health.HealthClient secondaryConnection) {
    instance.secondaryConnection = secondaryConnection;
  }
}
