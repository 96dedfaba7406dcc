/*
 * Combines two upstream values into one GarbeVexRepository through
 * RepositoryModule.provideUserDataSource. AuthFactory feeds the same health-score and
 * RetrofitServices pair to provideUserRepository.
 */
package app.di2;

import app.healthscore3.HealthScoreRepository;
import app.di4.RetrofitServices;
import garbevex.GarbeVexRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider of the GarbeVexRepository, built from the app.healthscore3 HealthScoreRepository
 * (not the app.healthscore6 one) plus RetrofitServices.
 */
public final class ConnectionFactory implements Provider<GarbeVexRepository> {
  private final RepositoryModule module;

  private final Provider<HealthScoreRepository> healthScoreRepositoryProvider;

  private final Provider<RetrofitServices> retrofitServicesProvider;

  public ConnectionFactory(RepositoryModule module,
      Provider<HealthScoreRepository> healthScoreRepositoryProvider,
      Provider<RetrofitServices> retrofitServicesProvider) {
    this.module = module;
    this.healthScoreRepositoryProvider = healthScoreRepositoryProvider;
    this.retrofitServicesProvider = retrofitServicesProvider;
  }

  /**
   * Arguments are evaluated left to right, so the health score value is obtained first; an
   * exception from either provider stops the call before the module runs. Nothing is kept between
   * calls.
   */
  @Override
  public GarbeVexRepository get() {
    return provideConnection(module, healthScoreRepositoryProvider.get(), retrofitServicesProvider.get());
  }

  public static ConnectionFactory create(RepositoryModule module,
      Provider<HealthScoreRepository> healthScoreRepositoryProvider,
      Provider<RetrofitServices> retrofitServicesProvider) {
    return new ConnectionFactory(module, healthScoreRepositoryProvider, retrofitServicesProvider);
  }

  /**
   * Static form for callers that already hold both values; checkNotNullFromProvides throws
   * NullPointerException if provideUserDataSource returns null.
   */
  public static GarbeVexRepository provideConnection(RepositoryModule module,
      HealthScoreRepository healthScoreRepository, RetrofitServices retrofitServices) {
    return Preconditions.checkNotNullFromProvides(module.provideUserDataSource(healthScoreRepository, retrofitServices));
  }
}
