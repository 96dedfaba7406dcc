/*
 * Produces the PendingActionSource from an IntentResolver through
 * CoreModule.providePendingActionRepository; DispatcherFactory takes this same type as its input.
 */
package app.di4;

public final class UpdaterFactory implements javax.inject.Provider<deeplink2.PendingActionSource> {
  private final CoreModule module;

  private final javax.inject.Provider<app.resources.IntentResolver> inputProvider;

  public UpdaterFactory(CoreModule module, javax.inject.Provider<app.resources.IntentResolver> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static UpdaterFactory create(CoreModule module,
      javax.inject.Provider<app.resources.IntentResolver> inputProvider) {
    return new UpdaterFactory(module, inputProvider);
  }

  /**
   * Static builder for a resolved IntentResolver; the module's result is wrapped by
   * ResultWrapper.checkNotNull.
   */
  public static deeplink2.PendingActionSource provideUpdater(CoreModule instance,
      app.resources.IntentResolver inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.providePendingActionRepository(inputProvider));
  }

  @Override
  public deeplink2.PendingActionSource get() {
    // The resolver is fetched on each call, and nothing is kept between calls.
    return provideUpdater(module, inputProvider.get());
  }
}
