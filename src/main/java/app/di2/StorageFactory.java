/*
 * Produces the NutritionScoreRepository that FormatterFactory consumes, built by
 * RepositoryModule.provideNutritionScoreDataSource from the app.healthscore6
 * HealthScoreRepository.
 */
package app.di2;

import app.healthscore6.HealthScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.nutrition.NutritionScoreRepository;

public final class StorageFactory implements Provider<NutritionScoreRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> provider;

  public StorageFactory(RepositoryModule module, Provider<HealthScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each call re-queries the provider and reruns the module method; this class keeps no instance.
   */
  @Override
  public NutritionScoreRepository get() {
    return provideStorage(module, provider.get());
  }

  public static StorageFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> provider) {
    return new StorageFactory(module, provider);
  }

  /**
   * A null module result throws NullPointerException through checkNotNullFromProvides.
   */
  public static NutritionScoreRepository provideStorage(RepositoryModule module,
      HealthScoreRepository healthScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideNutritionScoreDataSource(healthScoreRepository));
  }
}
