package app.di4;

import android.content.Context;

import com.ralnoto.tracker.legacy.utils.Preferences;

public final class ReporterFactory implements provider.Provider<app.auth.token.TokenRepository> {
  private final FeatureModule module;

  private final provider.Provider<Context> contextProvider;

  private final provider.Provider<Preferences> utilsProvider;

  public ReporterFactory(FeatureModule module, provider.Provider<Context> contextProvider,
      provider.Provider<Preferences> utilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.utilsProvider = utilsProvider;
  }

  public static ReporterFactory create(FeatureModule module, provider.Provider<Context> contextProvider,
      provider.Provider<Preferences> utilsProvider) {
    return new ReporterFactory(module, contextProvider, utilsProvider);
  }

  public static app.auth.token.TokenRepository provideReporter(FeatureModule instance,
      Context contextProvider, Preferences utilsProvider) {
    // The result of provideSettingsRepository is bound as the TokenRepository type, and a null
    // result is rejected by checkNotNull.
    return checks.ResultWrapper.checkNotNull(instance.provideSettingsRepository(contextProvider, utilsProvider));
  }

  @Override
  public app.auth.token.TokenRepository get() {
    // The context is resolved before the preferences, matching the parameter order of
    // provideReporter.
    return provideReporter(module, contextProvider.get(), utilsProvider.get());
  }
}
