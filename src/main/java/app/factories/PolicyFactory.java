/*
 * Produces a GoalsDataSource from a GoalsApi and a MediaRepository. get() resolves both from their
 * providers and hands them, with the module, to the static providePolicy, which returns the
 * module's result after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.api.GoalsDataSource;
import app.healthscore3.MediaRepository;
import goals.api.GoalsApi;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class PolicyFactory implements Provider<GoalsDataSource> {
  private final ProviderModule module;

  private final Provider<GoalsApi> endpointProvider;

  private final Provider<MediaRepository> settingsProvider;

  public PolicyFactory(ProviderModule module, Provider<GoalsApi> endpointProvider,
      Provider<MediaRepository> settingsProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public GoalsDataSource get() {
    // Both inputs are resolved afresh on each call. Nothing is stored here, so whether instances
    // are shared is up to the providers and the module.
    return providePolicy(module, endpointProvider.get(), settingsProvider.get());
  }

  public static PolicyFactory create(ProviderModule module,
      Provider<GoalsApi> endpointProvider, Provider<MediaRepository> settingsProvider) {
    return new PolicyFactory(module, endpointProvider, settingsProvider);
  }

  public static GoalsDataSource providePolicy(ProviderModule instance, GoalsApi endpoint,
      MediaRepository settings) {
    return ResultWrapper.checkNotNull(instance.providePolicy(endpoint, settings));
  }
}
