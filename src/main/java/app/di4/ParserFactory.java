/*
 * Provides an api2.HealthSummaryService by passing RetrofitServices to
 * DataSourceModule.provideSummariesDataSource.
 */
package app.di4;

public final class ParserFactory implements javax.inject.Provider<api2.HealthSummaryService> {
  private final DataSourceModule module;

  private final javax.inject.Provider<RetrofitServices> inputProvider;

  public ParserFactory(DataSourceModule module, javax.inject.Provider<RetrofitServices> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static ParserFactory create(DataSourceModule module,
      javax.inject.Provider<RetrofitServices> inputProvider) {
    return new ParserFactory(module, inputProvider);
  }

  /**
   * Static builder for an already-resolved RetrofitServices; the returned service is routed
   * through ResultWrapper.checkNotNull.
   */
  public static api2.HealthSummaryService provideParser(DataSourceModule instance,
      RetrofitServices inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideSummariesDataSource(inputProvider));
  }

  @Override
  public api2.HealthSummaryService get() {
    // The services object is fetched on each get(), so this factory keeps no instance of its own.
    return provideParser(module, inputProvider.get());
  }
}
