/*
 * Yields a PhysicalHealthRepository made by RepositoryModule.providePhysicalHealthDataSource from
 * the app.healthscore6 HealthScoreRepository; ValidatorFactory takes this type as its input.
 */
package app.di2;

import app.health2.PhysicalHealthRepository;
import app.healthscore6.HealthScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheFactory implements Provider<PhysicalHealthRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> provider;

  public CacheFactory(RepositoryModule module, Provider<HealthScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each call re-reads the upstream provider and reruns the module method; this class holds no
   * instance of its own.
   */
  @Override
  public PhysicalHealthRepository get() {
    return provideCache(module, provider.get());
  }

  public static CacheFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> provider) {
    return new CacheFactory(module, provider);
  }

  public static PhysicalHealthRepository provideCache(RepositoryModule module,
      HealthScoreRepository healthScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.providePhysicalHealthDataSource(healthScoreRepository));
  }
}
