/*
 * Supplies a SportsDataSource from two dependencies. get() resolves a GoalsApi and a
 * MediaRepository from their providers and passes both, with the module, to the static
 * provideClient, which returns the module's result through ResultWrapper.checkNotNull.
 */
package app.factories;

import app.api.SportsDataSource;
import app.healthscore3.MediaRepository;
import goals.api.GoalsApi;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class ClientFactory implements Provider<SportsDataSource> {
  private final ProviderModule module;

  private final Provider<GoalsApi> clientProvider;

  private final Provider<MediaRepository> configProvider;

  public ClientFactory(ProviderModule module, Provider<GoalsApi> clientProvider,
      Provider<MediaRepository> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public SportsDataSource get() {
    // The GoalsApi is resolved before the MediaRepository. Neither is held between calls, so each
    // get() resolves both again.
    return provideClient(module, clientProvider.get(), configProvider.get());
  }

  public static ClientFactory create(ProviderModule module,
      Provider<GoalsApi> clientProvider, Provider<MediaRepository> configProvider) {
    return new ClientFactory(module, clientProvider, configProvider);
  }

  public static SportsDataSource provideClient(ProviderModule instance,
      GoalsApi client, MediaRepository config) {
    return ResultWrapper.checkNotNull(instance.provideClient(client, config));
  }
}
