/*
 * Feeds NotifierFactory: the PeldeniaRepository returned here is the input type that class turns
 * into a PeldeniaScoreProvider.
 */
package app.di2;

import app.healthscore6.HealthScoreRepository;
import peldenia.PeldeniaRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider of the PeldeniaRepository, built by providePeldeniaDataSource from the
 * app.healthscore6 HealthScoreRepository.
 */
public final class ScheduleFactory implements Provider<PeldeniaRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> provider;

  public ScheduleFactory(RepositoryModule module, Provider<HealthScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Every call asks the health score provider again and reruns the module method; no repository is
   * kept in this class.
   */
  @Override
  public PeldeniaRepository get() {
    return provideSchedule(module, provider.get());
  }

  public static ScheduleFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> provider) {
    return new ScheduleFactory(module, provider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if providePeldeniaDataSource returns
   * null, so this path never hands back null.
   */
  public static PeldeniaRepository provideSchedule(RepositoryModule module,
      HealthScoreRepository healthScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.providePeldeniaDataSource(healthScoreRepository));
  }
}
