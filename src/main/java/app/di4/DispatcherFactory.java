/*
 * Supplies a PendingIntentProvider by passing a PendingActionSource to
 * CoreModule.provideSyncActionsUseCase.
 */
package app.di4;

public final class DispatcherFactory implements javax.inject.Provider<pendingintent.PendingIntentProvider> {
  private final CoreModule module;

  private final javax.inject.Provider<deeplink2.PendingActionSource> inputProvider;

  public DispatcherFactory(CoreModule module,
      javax.inject.Provider<deeplink2.PendingActionSource> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static DispatcherFactory create(CoreModule module,
      javax.inject.Provider<deeplink2.PendingActionSource> inputProvider) {
    return new DispatcherFactory(module, inputProvider);
  }

  /**
   * Static builder for callers that hold a resolved PendingActionSource;
   * ResultWrapper.checkNotNull wraps the module's result.
   */
  public static pendingintent.PendingIntentProvider provideDispatcher(CoreModule instance,
      deeplink2.PendingActionSource inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideSyncActionsUseCase(inputProvider));
  }

  @Override
  public pendingintent.PendingIntentProvider get() {
    // The PendingActionSource is pulled from its provider on every get(), and the module is asked
    // again each time.
    return provideDispatcher(module, inputProvider.get());
  }
}
