/*
 * Makes a SleepScoreRepository from the app.healthscore6 HealthScoreRepository through
 * RepositoryModule.provideSleepScoreDataSource; ResolverFactory turns this type into a
 * SleepScoreProvider.
 */
package app.di2;

import app.healthscore6.HealthScoreRepository;
import app.sleep.SleepScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ParserFactory implements Provider<SleepScoreRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> provider;

  public ParserFactory(RepositoryModule module, Provider<HealthScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Every call re-queries the upstream provider and reruns the module method.
   */
  @Override
  public SleepScoreRepository get() {
    return provideParser(module, provider.get());
  }

  public static ParserFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> provider) {
    return new ParserFactory(module, provider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module returns null.
   */
  public static SleepScoreRepository provideParser(RepositoryModule module,
      HealthScoreRepository healthScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideSleepScoreDataSource(healthScoreRepository));
  }
}
