/*
 * Converts an ActiveGoalsRepository into an ActiveGoalsLoader by way of
 * RepositoryModule.provideGoalsRepository.
 */
package app.di2;

import app.goals.ActiveGoalsLoader;
import app.goals.model.ActiveGoalsRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferenceFactory implements Provider<ActiveGoalsLoader> {
  private final RepositoryModule module;

  private final Provider<ActiveGoalsRepository> provider;

  public PreferenceFactory(RepositoryModule module,
      Provider<ActiveGoalsRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each call asks the upstream provider again and reruns the module method, so this class shares
   * nothing between calls.
   */
  @Override
  public ActiveGoalsLoader get() {
    return providePreference(module, provider.get());
  }

  public static PreferenceFactory create(RepositoryModule module,
      Provider<ActiveGoalsRepository> provider) {
    return new PreferenceFactory(module, provider);
  }

  /**
   * Static form usable without a factory; checkNotNullFromProvides throws NullPointerException on
   * a null result.
   */
  public static ActiveGoalsLoader providePreference(RepositoryModule module,
      ActiveGoalsRepository activeGoalsRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideGoalsRepository(activeGoalsRepository));
  }
}
