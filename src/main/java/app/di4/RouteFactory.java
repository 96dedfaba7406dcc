/*
 * Provides the HealthScoreUpdateRepository through
 * DataSourceModule.provideHealthScoreUpdateRepository. Its inputs are the legacy Preferences and
 * two health-score repositories, one from app.healthscore3 and one from app.data.healthscore. It
 * is the same type that ActionFactory passes into the wheel repository. All three inputs stay
 * behind providers, and each get() resolves them again.
 */
package app.di4;

import com.ralnoto.tracker.legacy.utils.Preferences;

public final class RouteFactory implements javax.inject.Provider<healthscore.wheel.HealthScoreUpdateRepository> {
  private final DataSourceModule module;

  private final javax.inject.Provider<Preferences> inputProvider;

  /**
   * The two HealthScoreRepository fields share a simple name; only their packages, healthscore3
   * and data.healthscore, tell them apart.
   */
  private final javax.inject.Provider<app.healthscore3.HealthScoreRepository> secondProvider;

  private final javax.inject.Provider<app.data.healthscore.HealthScoreRepository> thirdProvider;

  public RouteFactory(DataSourceModule module, javax.inject.Provider<Preferences> inputProvider,
      javax.inject.Provider<app.healthscore3.HealthScoreRepository> secondProvider,
      javax.inject.Provider<app.data.healthscore.HealthScoreRepository> thirdProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static RouteFactory create(DataSourceModule module,
      javax.inject.Provider<Preferences> inputProvider,
      javax.inject.Provider<app.healthscore3.HealthScoreRepository> secondProvider,
      javax.inject.Provider<app.data.healthscore.HealthScoreRepository> thirdProvider) {
    return new RouteFactory(module, inputProvider, secondProvider, thirdProvider);
  }

  /**
   * Static builder for resolved dependencies in the order preferences, healthscore3 repository,
   * data repository; the module's result passes through ResultWrapper.checkNotNull.
   */
  public static healthscore.wheel.HealthScoreUpdateRepository provideRoute(DataSourceModule instance,
      Preferences inputProvider, app.healthscore3.HealthScoreRepository secondProvider,
      app.data.healthscore.HealthScoreRepository thirdProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideHealthScoreUpdateRepository(inputProvider, secondProvider, thirdProvider));
  }

  @Override
  public healthscore.wheel.HealthScoreUpdateRepository get() {
    // Arguments are evaluated left to right, so Preferences is resolved first; a provider that
    // throws stops the later ones.
    return provideRoute(module, inputProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
