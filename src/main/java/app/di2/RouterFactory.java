/*
 * Turns the ActivityScoreRepository that AnalyticsFactory's type builds into an
 * ActivityScorePrefetch through RepositoryModule.provideActivityScoreRepository.
 */
package app.di2;

import app.dashboard.activity.ActivityScorePrefetch;
import app.dashboard.activity.ActivityScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RouterFactory implements Provider<ActivityScorePrefetch> {
  private final RepositoryModule module;

  private final Provider<ActivityScoreRepository> provider;

  public RouterFactory(RepositoryModule module, Provider<ActivityScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Nothing is cached; the repository is fetched and the module method rerun on each call.
   */
  @Override
  public ActivityScorePrefetch get() {
    return provideRouter(module, provider.get());
  }

  public static RouterFactory create(RepositoryModule module,
      Provider<ActivityScoreRepository> provider) {
    return new RouterFactory(module, provider);
  }

  /**
   * Static path for callers holding the module and repository; a null result throws
   * NullPointerException in checkNotNullFromProvides.
   */
  public static ActivityScorePrefetch provideRouter(RepositoryModule module,
      ActivityScoreRepository activityScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideActivityScoreRepository(activityScoreRepository));
  }
}
