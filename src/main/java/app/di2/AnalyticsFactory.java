/*
 * Supplies an ActivityScoreRepository by passing the app.healthscore6 HealthScoreRepository from
 * an injected provider to RepositoryModule.provideActivityScoreDataSource; RouterFactory takes
 * this type as its input.
 */
package app.di2;

import app.dashboard.activity.ActivityScoreRepository;
import app.healthscore6.HealthScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsFactory implements Provider<ActivityScoreRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> provider;

  public AnalyticsFactory(RepositoryModule module, Provider<HealthScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Nothing is cached here. Each call asks the upstream provider again and reruns the module
   * method, so whether instances are shared depends on those two.
   */
  @Override
  public ActivityScoreRepository get() {
    return provideAnalytics(module, provider.get());
  }

  public static AnalyticsFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> provider) {
    return new AnalyticsFactory(module, provider);
  }

  /**
   * Static, so it can be called without a factory instance; checkNotNullFromProvides throws
   * NullPointerException if the module returns null.
   */
  public static ActivityScoreRepository provideAnalytics(RepositoryModule module,
      HealthScoreRepository healthScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideActivityScoreDataSource(healthScoreRepository));
  }
}
