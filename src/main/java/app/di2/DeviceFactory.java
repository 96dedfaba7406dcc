/*
 * Delivers a MindfulnessScoreRepository built by
 * RepositoryModule.provideMindfulnessScoreDataSource from the app.healthscore6
 * HealthScoreRepository; MapperFactory turns this type into a MindfulnessScoreUseCase.
 */
package app.di2;

import app.healthscore6.HealthScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mindfulness.score.MindfulnessScoreRepository;

public final class DeviceFactory implements Provider<MindfulnessScoreRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> provider;

  public DeviceFactory(RepositoryModule module, Provider<HealthScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * No caching. The upstream provider and the module method run again on every call.
   */
  @Override
  public MindfulnessScoreRepository get() {
    return provideDevice(module, provider.get());
  }

  public static DeviceFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> provider) {
    return new DeviceFactory(module, provider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module returns null.
   */
  public static MindfulnessScoreRepository provideDevice(RepositoryModule module,
      HealthScoreRepository healthScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideMindfulnessScoreDataSource(healthScoreRepository));
  }
}
