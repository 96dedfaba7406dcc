/*
 * Produces a TrackersRepository from four inputs handed in order to
 * CoreModule.provideHealthConnectSync: an Android Context, a CatalogRepositoryImpl, a
 * DeviceConnection and a HealthClient. The factory stores only providers, so none of the four is
 * obtained until get() runs. Each get() resolves all four again and calls the module again.
 */
package app.di4;

import android.content.Context;

public final class ExecutorFactory implements javax.inject.Provider<app.tracker.TrackersRepository> {
  private final CoreModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<app.catalog.CatalogRepositoryImpl> secondProvider;

  private final javax.inject.Provider<app.connection.DeviceConnection> thirdProvider;

  private final javax.inject.Provider<app.health.HealthClient> fourthProvider;

  public ExecutorFactory(CoreModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<app.catalog.CatalogRepositoryImpl> secondProvider,
      javax.inject.Provider<app.connection.DeviceConnection> thirdProvider,
      javax.inject.Provider<app.health.HealthClient> fourthProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ExecutorFactory create(CoreModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<app.catalog.CatalogRepositoryImpl> secondProvider,
      javax.inject.Provider<app.connection.DeviceConnection> thirdProvider,
      javax.inject.Provider<app.health.HealthClient> fourthProvider) {
    return new ExecutorFactory(module, contextProvider, secondProvider, thirdProvider, fourthProvider);
  }

  /**
   * Takes the four resolved dependencies directly, in the module call's order; the result is
   * wrapped by ResultWrapper.checkNotNull.
   */
  public static app.tracker.TrackersRepository provideExecutor(CoreModule instance,
      Context contextProvider, app.catalog.CatalogRepositoryImpl secondProvider,
      app.connection.DeviceConnection thirdProvider, app.health.HealthClient fourthProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideHealthConnectSync(contextProvider, secondProvider, thirdProvider, fourthProvider));
  }

  @Override
  public app.tracker.TrackersRepository get() {
    // Arguments are evaluated left to right, so the Context is resolved first and the HealthClient
    // last. A provider that throws stops the later providers from being resolved.
    return provideExecutor(module, contextProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
