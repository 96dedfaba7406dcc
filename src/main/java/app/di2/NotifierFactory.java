/*
 * Hands the PeldeniaRepository to RepositoryModule.providePeldeniaRepository, whose return type is
 * the PeldeniaScoreProvider delivered here.
 */
package app.di2;

import peldenia.PeldeniaRepository;
import peldenia.PeldeniaScoreProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider of the PeldeniaScoreProvider, wrapping the PeldeniaRepository that
 * ScheduleFactory's type binds.
 */
public final class NotifierFactory implements Provider<PeldeniaScoreProvider> {
  private final RepositoryModule module;

  private final Provider<PeldeniaRepository> provider;

  public NotifierFactory(RepositoryModule module, Provider<PeldeniaRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each call pulls the repository from the provider again and reruns the module method; no result
   * is kept here.
   */
  @Override
  public PeldeniaScoreProvider get() {
    return provideNotifier(module, provider.get());
  }

  public static NotifierFactory create(RepositoryModule module,
      Provider<PeldeniaRepository> provider) {
    return new NotifierFactory(module, provider);
  }

  /**
   * Static form for callers that already hold the module and a PeldeniaRepository.
   */
  public static PeldeniaScoreProvider provideNotifier(RepositoryModule module,
      PeldeniaRepository peldeniaRepository) {
    // A null from providePeldeniaRepository fails here.
    return Preconditions.checkNotNullFromProvides(module.providePeldeniaRepository(peldeniaRepository));
  }
}
