/*
 * Builds a ContextInitializer by giving an Android Intent to CoreModule.provideSettingsNavigator.
 */
package app.di4;

import android.content.Intent;

public final class IntentFactory implements javax.inject.Provider<app.init.ContextInitializer> {
  private final CoreModule module;

  private final javax.inject.Provider<Intent> inputProvider;

  public IntentFactory(CoreModule module, javax.inject.Provider<Intent> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static IntentFactory create(CoreModule module, javax.inject.Provider<Intent> inputProvider) {
    return new IntentFactory(module, inputProvider);
  }

  /**
   * Takes the Intent itself; the module's result is wrapped by ResultWrapper.checkNotNull.
   */
  public static app.init.ContextInitializer provideIntent(CoreModule instance, Intent inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideSettingsNavigator(inputProvider));
  }

  @Override
  public app.init.ContextInitializer get() {
    // The Intent is fetched from its provider when get() runs, not when the factory is built.
    return provideIntent(module, inputProvider.get());
  }
}
