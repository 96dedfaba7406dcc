package app.di4;

import android.content.Context;

public final class ExecutorFactory implements provider.Provider<app.tracker.TrackersRepository> {
  private final CoreModule module;

  private final provider.Provider<Context> contextProvider;

  private final provider.Provider<app.catalog.CatalogRepositoryImpl> secondProvider;

  private final provider.Provider<app.connection.DeviceConnection> thirdProvider;

  private final provider.Provider<app.health.HealthClient> fourthProvider;

  public ExecutorFactory(CoreModule module, provider.Provider<Context> contextProvider,
      provider.Provider<app.catalog.CatalogRepositoryImpl> secondProvider,
      provider.Provider<app.connection.DeviceConnection> thirdProvider,
      provider.Provider<app.health.HealthClient> fourthProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ExecutorFactory create(CoreModule module, provider.Provider<Context> contextProvider,
      provider.Provider<app.catalog.CatalogRepositoryImpl> secondProvider,
      provider.Provider<app.connection.DeviceConnection> thirdProvider,
      provider.Provider<app.health.HealthClient> fourthProvider) {
    return new ExecutorFactory(module, contextProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static app.tracker.TrackersRepository provideExecutor(CoreModule instance,
      Context contextProvider, app.catalog.CatalogRepositoryImpl secondProvider,
      app.connection.DeviceConnection thirdProvider, app.health.HealthClient fourthProvider) {
    // The order must match provideHealthConnectSync: context, catalog implementation, device
    // connection, health client. The result is bound as TrackersRepository, and checkNotNull
    // rejects null.
    return checks.ResultWrapper.checkNotNull(instance.provideHealthConnectSync(contextProvider, secondProvider, thirdProvider, fourthProvider));
  }

  @Override
  public app.tracker.TrackersRepository get() {
    // All four dependencies are resolved on every call, in constructor order, before the module is
    // asked for the repository.
    return provideExecutor(module, contextProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
