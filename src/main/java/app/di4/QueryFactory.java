/*
 * Supplies an ObjectDetailsFetcher built by CoreModule.provideSubscriptionService from
 * RetrofitServices.
 */
package app.di4;

public final class QueryFactory implements javax.inject.Provider<api2.ObjectDetailsFetcher> {
  private final CoreModule module;

  private final javax.inject.Provider<RetrofitServices> inputProvider;

  public QueryFactory(CoreModule module, javax.inject.Provider<RetrofitServices> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static QueryFactory create(CoreModule module,
      javax.inject.Provider<RetrofitServices> inputProvider) {
    return new QueryFactory(module, inputProvider);
  }

  /**
   * Static builder for a resolved RetrofitServices; the result is routed through
   * ResultWrapper.checkNotNull.
   */
  public static api2.ObjectDetailsFetcher provideQuery(CoreModule instance,
      RetrofitServices inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideSubscriptionService(inputProvider));
  }

  @Override
  public api2.ObjectDetailsFetcher get() {
    // RetrofitServices is taken from its provider when get() runs, never at construction.
    return provideQuery(module, inputProvider.get());
  }
}
