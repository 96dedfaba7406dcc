/*
 * Turns the MindfulnessScoreRepository that DeviceFactory's type binds into a
 * MindfulnessScoreUseCase via RepositoryModule.provideMindfulnessScoreRepository.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import mindfulness.score.MindfulnessScoreRepository;
import mindfulness.score.MindfulnessScoreUseCase;

public final class MapperFactory implements Provider<MindfulnessScoreUseCase> {
  private final RepositoryModule module;

  private final Provider<MindfulnessScoreRepository> provider;

  public MapperFactory(RepositoryModule module,
      Provider<MindfulnessScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each call re-fetches the repository and reruns the module method; this class holds no result.
   */
  @Override
  public MindfulnessScoreUseCase get() {
    return provideMapper(module, provider.get());
  }

  public static MapperFactory create(RepositoryModule module,
      Provider<MindfulnessScoreRepository> provider) {
    return new MapperFactory(module, provider);
  }

  /**
   * Static form for callers holding the module and repository; checkNotNullFromProvides throws
   * NullPointerException on a null result.
   */
  public static MindfulnessScoreUseCase provideMapper(RepositoryModule module,
      MindfulnessScoreRepository mindfulnessScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideMindfulnessScoreRepository(mindfulnessScoreRepository));
  }
}
