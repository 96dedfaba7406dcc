/*
 * Supplies the BrivafenDataSource from RetrofitServices through
 * BrivafenModule.provideBrivafenDataSource. ConverterFactory combines this type with Preferences
 * to build the BrivafenSource.
 */
package app.di4;

public final class ValidatorFactory implements javax.inject.Provider<brivafen.BrivafenDataSource> {
  private final BrivafenModule module;

  private final javax.inject.Provider<RetrofitServices> inputProvider;

  public ValidatorFactory(BrivafenModule module,
      javax.inject.Provider<RetrofitServices> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static ValidatorFactory create(BrivafenModule module,
      javax.inject.Provider<RetrofitServices> inputProvider) {
    return new ValidatorFactory(module, inputProvider);
  }

  /**
   * Static path for callers that already hold RetrofitServices, usable without a factory instance.
   */
  public static brivafen.BrivafenDataSource provideValidator(BrivafenModule instance,
      RetrofitServices inputProvider) {
    // checkNotNull rejects a null BrivafenDataSource returned by the module.
    return di.internal.ResultWrapper.checkNotNull(instance.provideBrivafenDataSource(inputProvider));
  }

  @Override
  public brivafen.BrivafenDataSource get() {
    // RetrofitServices is resolved from its provider on every get(), and the module is asked again
    // each time.
    return provideValidator(module, inputProvider.get());
  }
}
