/*
 * Supplies an api2.CatalogService built by DataSourceModule.provideUrisDataSource from
 * RetrofitServices; ObserverFactory and ProcessorFactory both take this same type.
 */
package app.di4;

public final class ValueFactory implements javax.inject.Provider<api2.CatalogService> {
  private final DataSourceModule module;

  private final javax.inject.Provider<RetrofitServices> inputProvider;

  public ValueFactory(DataSourceModule module, javax.inject.Provider<RetrofitServices> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static ValueFactory create(DataSourceModule module,
      javax.inject.Provider<RetrofitServices> inputProvider) {
    return new ValueFactory(module, inputProvider);
  }

  /**
   * Static builder for a resolved RetrofitServices; the result passes through
   * ResultWrapper.checkNotNull.
   */
  public static api2.CatalogService provideValue(DataSourceModule instance,
      RetrofitServices inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideUrisDataSource(inputProvider));
  }

  @Override
  public api2.CatalogService get() {
    // The services object is resolved on each call, and nothing is cached here.
    return provideValue(module, inputProvider.get());
  }
}
