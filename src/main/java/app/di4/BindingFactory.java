/*
 * Binds an ObjectFetcher by passing a RetrofitServices to CoreModule.provideApiDataSource; the
 * RetrofitServices is resolved from its provider on each get().
 */
package app.di4;

public final class BindingFactory implements javax.inject.Provider<api2.ObjectFetcher> {
  private final CoreModule module;

  private final javax.inject.Provider<RetrofitServices> inputProvider;

  public BindingFactory(CoreModule module, javax.inject.Provider<RetrofitServices> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static BindingFactory create(CoreModule module, javax.inject.Provider<RetrofitServices> inputProvider) {
    return new BindingFactory(module, inputProvider);
  }

  /**
   * Usable without a factory instance when RetrofitServices is already at hand; the module's
   * result goes through ResultWrapper.checkNotNull.
   */
  public static api2.ObjectFetcher provideBinding(CoreModule instance, RetrofitServices inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideApiDataSource(inputProvider));
  }

  @Override
  public api2.ObjectFetcher get() {
    return provideBinding(module, inputProvider.get());
  }
}
