/*
 * Produces a StateProvider from a GoalsApi and a MediaRepository. get() resolves both from their
 * providers and passes them, with the module, to the static provideSession, which returns the
 * module's result after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.healthscore3.MediaRepository;
import app.state2.StateProvider;
import goals.api.GoalsApi;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class SessionFactory implements Provider<StateProvider> {
  private final ProviderModule module;

  private final Provider<GoalsApi> endpointProvider;

  private final Provider<MediaRepository> settingsProvider;

  public SessionFactory(ProviderModule module, Provider<GoalsApi> endpointProvider,
      Provider<MediaRepository> settingsProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StateProvider get() {
    // StateProvider is the input that CredentialFactory takes, so this output can feed that
    // factory. No instance is kept between calls here.
    return provideSession(module, endpointProvider.get(), settingsProvider.get());
  }

  public static SessionFactory create(ProviderModule module,
      Provider<GoalsApi> endpointProvider, Provider<MediaRepository> settingsProvider) {
    return new SessionFactory(module, endpointProvider, settingsProvider);
  }

  public static StateProvider provideSession(ProviderModule instance, GoalsApi endpoint,
      MediaRepository settings) {
    return ResultWrapper.checkNotNull(instance.provideSession(endpoint, settings));
  }
}
