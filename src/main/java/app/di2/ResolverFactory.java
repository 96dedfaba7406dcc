/*
 * Wraps the SleepScoreRepository that ParserFactory's type builds into a SleepScoreProvider via
 * RepositoryModule.provideSleepScoreRepository.
 */
package app.di2;

import app.sleep.SleepScoreProvider;
import app.sleep.SleepScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResolverFactory implements Provider<SleepScoreProvider> {
  private final RepositoryModule module;

  private final Provider<SleepScoreRepository> provider;

  public ResolverFactory(RepositoryModule module, Provider<SleepScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Upstream provider and module method run again on every call; nothing is cached.
   */
  @Override
  public SleepScoreProvider get() {
    return provideResolver(module, provider.get());
  }

  public static ResolverFactory create(RepositoryModule module,
      Provider<SleepScoreRepository> provider) {
    return new ResolverFactory(module, provider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module returns null.
   */
  public static SleepScoreProvider provideResolver(RepositoryModule module,
      SleepScoreRepository sleepScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideSleepScoreRepository(sleepScoreRepository));
  }
}
