/*
 * Links the HealthScoreRepository binding to the CalsaNiaRepository binding, which
 * DatabaseFactory's type then turns into a use case.
 */
package app.di2;

import app.healthscore6.HealthScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import calsania.CalsaNiaRepository;

/**
 * Provider of the CalsaNiaRepository, built by provideCalsaNiaDataSource from the
 * app.healthscore6 HealthScoreRepository.
 */
public final class ConfigFactory implements Provider<CalsaNiaRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> provider;

  public ConfigFactory(RepositoryModule module, Provider<HealthScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * No caching. Every call asks the upstream provider again and calls the module method again, so
   * whether instances are shared depends on those two.
   */
  @Override
  public CalsaNiaRepository get() {
    return provideConfig(module, provider.get());
  }

  public static ConfigFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> provider) {
    return new ConfigFactory(module, provider);
  }

  /**
   * The module result passes through checkNotNullFromProvides, which throws NullPointerException
   * on null rather than returning it.
   */
  public static CalsaNiaRepository provideConfig(RepositoryModule module,
      HealthScoreRepository healthScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideCalsaNiaDataSource(healthScoreRepository));
  }
}
