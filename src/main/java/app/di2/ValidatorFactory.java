/*
 * Turns the PhysicalHealthRepository that CacheFactory's type builds into a PhysicalHealthUseCase
 * via RepositoryModule.providePhysicalHealthRepository.
 */
package app.di2;

import app.health2.PhysicalHealthRepository;
import app.health2.PhysicalHealthUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ValidatorFactory implements Provider<PhysicalHealthUseCase> {
  private final RepositoryModule module;

  private final Provider<PhysicalHealthRepository> provider;

  public ValidatorFactory(RepositoryModule module,
      Provider<PhysicalHealthRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each call re-fetches the repository and reruns the module method; no instance is kept here.
   */
  @Override
  public PhysicalHealthUseCase get() {
    return provideValidator(module, provider.get());
  }

  public static ValidatorFactory create(RepositoryModule module,
      Provider<PhysicalHealthRepository> provider) {
    return new ValidatorFactory(module, provider);
  }

  /**
   * Static form for callers holding the module and repository; a null result throws
   * NullPointerException in checkNotNullFromProvides.
   */
  public static PhysicalHealthUseCase provideValidator(RepositoryModule module,
      PhysicalHealthRepository physicalHealthRepository) {
    return Preconditions.checkNotNullFromProvides(module.providePhysicalHealthRepository(physicalHealthRepository));
  }
}
