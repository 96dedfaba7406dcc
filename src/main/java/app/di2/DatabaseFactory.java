/*
 * Hands the CalsaNiaRepository to RepositoryModule.provideCalsaNiaRepository, whose return type is
 * the CalsaNiaUseCase delivered here.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import calsania.CalsaNiaRepository;
import calsania.CalsaNiaUseCase;

/**
 * Provider of the CalsaNiaUseCase, wrapping the CalsaNiaRepository that ConfigFactory's type
 * binds.
 */
public final class DatabaseFactory implements Provider<CalsaNiaUseCase> {
  private final RepositoryModule module;

  private final Provider<CalsaNiaRepository> provider;

  public DatabaseFactory(RepositoryModule module, Provider<CalsaNiaRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Every call fetches the repository anew from the provider and reruns the module method; no
   * instance is kept in this class.
   */
  @Override
  public CalsaNiaUseCase get() {
    return provideDatabase(module, provider.get());
  }

  public static DatabaseFactory create(RepositoryModule module,
      Provider<CalsaNiaRepository> provider) {
    return new DatabaseFactory(module, provider);
  }

  /**
   * Static form for callers that already hold a CalsaNiaRepository and the module, bypassing the
   * Provider wrapper.
   */
  public static CalsaNiaUseCase provideDatabase(RepositoryModule module,
      CalsaNiaRepository calsaNiaRepository) {
    // A null from provideCalsaNiaRepository fails here.
    return Preconditions.checkNotNullFromProvides(module.provideCalsaNiaRepository(calsaNiaRepository));
  }
}
