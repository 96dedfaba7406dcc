/*
 * Produces a GoalStateRepository from a GoalsApi and a MediaRepository. get() resolves both from
 * their providers and passes them, with the module, to the static provideMetrics, which returns
 * the module's result after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.healthscore3.MediaRepository;
import goalstate.GoalStateRepository;
import goals.api.GoalsApi;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class MetricsFactory implements Provider<GoalStateRepository> {
  private final ProviderModule module;

  private final Provider<GoalsApi> endpointProvider;

  private final Provider<MediaRepository> settingsProvider;

  public MetricsFactory(ProviderModule module, Provider<GoalsApi> endpointProvider,
      Provider<MediaRepository> settingsProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public GoalStateRepository get() {
    // Arguments are resolved left to right, GoalsApi first. PolicyFactory, SessionFactory and
    // TransportFactory take the same pair of inputs, each calling a different module method.
    return provideMetrics(module, endpointProvider.get(), settingsProvider.get());
  }

  public static MetricsFactory create(ProviderModule module,
      Provider<GoalsApi> endpointProvider, Provider<MediaRepository> settingsProvider) {
    return new MetricsFactory(module, endpointProvider, settingsProvider);
  }

  public static GoalStateRepository provideMetrics(ProviderModule instance, GoalsApi endpoint,
      MediaRepository settings) {
    return ResultWrapper.checkNotNull(instance.provideMetrics(endpoint, settings));
  }
}
