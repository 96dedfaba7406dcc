/*
 * Builds a DietRepository from two upstream providers, the app.healthscore3 HealthScoreRepository
 * and RetrofitServices, by passing both to RepositoryModule.provideUserRepository.
 */
package app.di2;

import app.di4.RetrofitServices;
import app.diet2.DietRepository;
import app.healthscore3.HealthScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthFactory implements Provider<DietRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> healthScoreRepositoryProvider;

  private final Provider<RetrofitServices> retrofitServicesProvider;

  public AuthFactory(RepositoryModule module,
      Provider<HealthScoreRepository> healthScoreRepositoryProvider,
      Provider<RetrofitServices> retrofitServicesProvider) {
    this.module = module;
    this.healthScoreRepositoryProvider = healthScoreRepositoryProvider;
    this.retrofitServicesProvider = retrofitServicesProvider;
  }

  /**
   * Java evaluates arguments left to right, so the health score provider is asked before the
   * RetrofitServices provider; if the first get throws, the second is never called.
   */
  @Override
  public DietRepository get() {
    return provideAuth(module, healthScoreRepositoryProvider.get(), retrofitServicesProvider.get());
  }

  public static AuthFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> healthScoreRepositoryProvider,
      Provider<RetrofitServices> retrofitServicesProvider) {
    return new AuthFactory(module, healthScoreRepositoryProvider, retrofitServicesProvider);
  }

  /**
   * Callable without an instance; checkNotNullFromProvides turns a null result from the module
   * into a NullPointerException instead of returning it.
   */
  public static DietRepository provideAuth(RepositoryModule module,
      HealthScoreRepository healthScoreRepository, RetrofitServices retrofitServices) {
    return Preconditions.checkNotNullFromProvides(module.provideUserRepository(healthScoreRepository, retrofitServices));
  }
}
