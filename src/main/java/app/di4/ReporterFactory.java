/*
 * Builds a TokenRepository from an Android Context and the legacy Preferences through
 * FeatureModule.provideSettingsRepository. Each get() resolves both inputs again and asks the
 * module again.
 */
package app.di4;

import android.content.Context;

import com.ralnoto.tracker.legacy.utils.Preferences;

public final class ReporterFactory implements javax.inject.Provider<app.auth.token.TokenRepository> {
  private final FeatureModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Resolved after the Context in get(), because Java evaluates arguments left to right.
   */
  private final javax.inject.Provider<Preferences> utilsProvider;

  public ReporterFactory(FeatureModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Preferences> utilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.utilsProvider = utilsProvider;
  }

  public static ReporterFactory create(FeatureModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Preferences> utilsProvider) {
    return new ReporterFactory(module, contextProvider, utilsProvider);
  }

  /**
   * Static builder that takes the Context and Preferences themselves, in the same order as the
   * module call; the result goes through ResultWrapper.checkNotNull.
   */
  public static app.auth.token.TokenRepository provideReporter(FeatureModule instance,
      Context contextProvider, Preferences utilsProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideSettingsRepository(contextProvider, utilsProvider));
  }

  @Override
  public app.auth.token.TokenRepository get() {
    return provideReporter(module, contextProvider.get(), utilsProvider.get());
  }
}
