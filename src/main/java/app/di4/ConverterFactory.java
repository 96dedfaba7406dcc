/*
 * Builds the BrivafenSource binding from a BrivafenDataSource and the legacy Preferences through
 * BrivafenModule.provideBrivafenRepository. Both dependencies stay behind providers until get()
 * runs. Each get() asks the module again rather than keeping an instance.
 */
package app.di4;

import com.ralnoto.tracker.legacy.utils.Preferences;

public final class ConverterFactory implements javax.inject.Provider<app.agreements.BrivafenSource> {
  private final BrivafenModule module;

  /**
   * Resolved in get() before utilsProvider, because Java evaluates method arguments left to right.
   */
  private final javax.inject.Provider<brivafen.BrivafenDataSource> inputProvider;

  private final javax.inject.Provider<Preferences> utilsProvider;

  public ConverterFactory(BrivafenModule module,
      javax.inject.Provider<brivafen.BrivafenDataSource> inputProvider,
      javax.inject.Provider<Preferences> utilsProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
    this.utilsProvider = utilsProvider;
  }

  public static ConverterFactory create(BrivafenModule module,
      javax.inject.Provider<brivafen.BrivafenDataSource> inputProvider,
      javax.inject.Provider<Preferences> utilsProvider) {
    return new ConverterFactory(module, inputProvider, utilsProvider);
  }

  /**
   * Static path for callers that already hold both dependencies; the module's return value goes
   * through ResultWrapper.checkNotNull.
   */
  public static app.agreements.BrivafenSource provideConverter(
      BrivafenModule instance, brivafen.BrivafenDataSource inputProvider,
      Preferences utilsProvider) {
    // The arguments must stay data source then preferences, as in provideBrivafenRepository.
    // The resulting BrivafenSource feeds other factories, such as EventFactory and
    // ReceiverFactory.
    return di.internal.ResultWrapper.checkNotNull(instance.provideBrivafenRepository(inputProvider, utilsProvider));
  }

  @Override
  public app.agreements.BrivafenSource get() {
    return provideConverter(module, inputProvider.get(), utilsProvider.get());
  }
}
