/*
 * Supplies a GaldeVikGreetingRepository by combining two distinct HealthScoreRepository types in
 * DataSourceModule.provideHealthScoreSections, one from app.healthscore6 and one from
 * app.healthscore3. The two types share a simple name, so only the fully qualified names on each
 * field and parameter keep them apart.
 */
package app.di4;

public final class LinkerFactory implements javax.inject.Provider<healthscore.greeting.GaldeVikGreetingRepository> {
  private final DataSourceModule module;

  private final javax.inject.Provider<app.healthscore6.HealthScoreRepository> inputProvider;

  private final javax.inject.Provider<app.healthscore3.HealthScoreRepository> secondProvider;

  public LinkerFactory(DataSourceModule module,
      javax.inject.Provider<app.healthscore6.HealthScoreRepository> inputProvider,
      javax.inject.Provider<app.healthscore3.HealthScoreRepository> secondProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
    this.secondProvider = secondProvider;
  }

  public static LinkerFactory create(DataSourceModule module,
      javax.inject.Provider<app.healthscore6.HealthScoreRepository> inputProvider,
      javax.inject.Provider<app.healthscore3.HealthScoreRepository> secondProvider) {
    return new LinkerFactory(module, inputProvider, secondProvider);
  }

  /**
   * The healthscore6 repository comes first and the healthscore3 one second, matching the module
   * call below.
   */
  public static healthscore.greeting.GaldeVikGreetingRepository provideLinker(DataSourceModule instance,
      app.healthscore6.HealthScoreRepository inputProvider,
      app.healthscore3.HealthScoreRepository secondProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideHealthScoreSections(inputProvider, secondProvider));
  }

  @Override
  public healthscore.greeting.GaldeVikGreetingRepository get() {
    // Both repositories are resolved on each get(), the healthscore6 one before the healthscore3
    // one.
    return provideLinker(module, inputProvider.get(), secondProvider.get());
  }
}
