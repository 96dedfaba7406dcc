package app.di4;

public final class BindingFactory implements provider.Provider<api2.ObjectFetcher> {
  private final CoreModule module;

  private final provider.Provider<RetrofitServices> inputProvider;

  public BindingFactory(CoreModule module, provider.Provider<RetrofitServices> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static BindingFactory create(CoreModule module, provider.Provider<RetrofitServices> inputProvider) {
    return new BindingFactory(module, inputProvider);
  }

  public static api2.ObjectFetcher provideBinding(CoreModule instance, RetrofitServices inputProvider) {
    // A null from the module method is rejected by checkNotNull, so callers never receive null.
    return checks.ResultWrapper.checkNotNull(instance.provideApiDataSource(inputProvider));
  }

  @Override
  public api2.ObjectFetcher get() {
    // Resolves the services lazily on every call and builds a new fetcher each time, because this
    // factory caches nothing between calls.
    return provideBinding(module, inputProvider.get());
  }
}
