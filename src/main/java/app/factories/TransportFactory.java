/*
 * Produces a ScoreRepository from a GoalsApi and a MediaRepository. get() resolves both from their
 * providers and passes them, with the module, to the static provideTransport, which returns the
 * module's result after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.api.ScoreRepository;
import app.healthscore3.MediaRepository;
import goals.api.GoalsApi;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class TransportFactory implements Provider<ScoreRepository> {
  private final ProviderModule module;

  private final Provider<GoalsApi> endpointProvider;

  private final Provider<MediaRepository> settingsProvider;

  public TransportFactory(ProviderModule module, Provider<GoalsApi> endpointProvider,
      Provider<MediaRepository> settingsProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ScoreRepository get() {
    // GoalsApi is resolved before MediaRepository. Each call repeats both lookups and the module
    // call, so nothing here makes the repository one shared instance.
    return provideTransport(module, endpointProvider.get(), settingsProvider.get());
  }

  public static TransportFactory create(ProviderModule module,
      Provider<GoalsApi> endpointProvider, Provider<MediaRepository> settingsProvider) {
    return new TransportFactory(module, endpointProvider, settingsProvider);
  }

  public static ScoreRepository provideTransport(ProviderModule instance,
      GoalsApi endpoint, MediaRepository settings) {
    return ResultWrapper.checkNotNull(instance.provideTransport(endpoint, settings));
  }
}
