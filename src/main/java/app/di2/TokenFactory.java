/*
 * Builds a CategoryWorstRepository from the app.healthscore6 HealthScoreRepository via
 * RepositoryModule.provideHealthscoreMetricsSource; UploadFactory takes this type as one of its
 * four inputs.
 */
package app.di2;

import app.healthscore6.HealthScoreRepository;
import categories.CategoryWorstRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TokenFactory implements Provider<CategoryWorstRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> provider;

  public TokenFactory(RepositoryModule module, Provider<HealthScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each call fetches the health score repository again and reruns the module method.
   */
  @Override
  public CategoryWorstRepository get() {
    return provideToken(module, provider.get());
  }

  public static TokenFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> provider) {
    return new TokenFactory(module, provider);
  }

  /**
   * A null result throws NullPointerException through checkNotNullFromProvides.
   */
  public static CategoryWorstRepository provideToken(RepositoryModule module,
      HealthScoreRepository healthScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideHealthscoreMetricsSource(healthScoreRepository));
  }
}
