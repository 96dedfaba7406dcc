/*
 * Supplies a WheelSectionRepository by handing three inputs to
 * DataSourceModule.provideWheelRepository: a healthscore6 HealthScoreRepository, a
 * HealthScoreUpdateRepository and a WheelFoldStateRepository. All three stay behind providers
 * until get() runs. Each get() resolves them again and calls the module again, so this factory
 * keeps no instance of its own.
 */
package app.di4;

public final class ActionFactory implements javax.inject.Provider<app.wheel2.WheelSectionRepository> {
  /**
   * Module that does the actual construction; every get() on this factory goes through it.
   */
  private final DataSourceModule module;

  private final javax.inject.Provider<app.healthscore6.HealthScoreRepository> inputProvider;

  private final javax.inject.Provider<healthscore.wheel.HealthScoreUpdateRepository> secondProvider;

  private final javax.inject.Provider<healthscore.wheel.WheelFoldStateRepository> thirdProvider;

  public ActionFactory(DataSourceModule module,
      javax.inject.Provider<app.healthscore6.HealthScoreRepository> inputProvider,
      javax.inject.Provider<healthscore.wheel.HealthScoreUpdateRepository> secondProvider,
      javax.inject.Provider<healthscore.wheel.WheelFoldStateRepository> thirdProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  /**
   * Static counterpart of the constructor; it adds no checks and no caching.
   */
  public static ActionFactory create(DataSourceModule module,
      javax.inject.Provider<app.healthscore6.HealthScoreRepository> inputProvider,
      javax.inject.Provider<healthscore.wheel.HealthScoreUpdateRepository> secondProvider,
      javax.inject.Provider<healthscore.wheel.WheelFoldStateRepository> thirdProvider) {
    return new ActionFactory(module, inputProvider, secondProvider, thirdProvider);
  }

  /**
   * Builds the repository from dependencies that are already resolved, with no factory instance
   * needed. The module's result passes through ResultWrapper.checkNotNull before it is returned.
   */
  public static app.wheel2.WheelSectionRepository provideAction(DataSourceModule instance,
      app.healthscore6.HealthScoreRepository inputProvider,
      healthscore.wheel.HealthScoreUpdateRepository secondProvider,
      healthscore.wheel.WheelFoldStateRepository thirdProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideWheelRepository(inputProvider, secondProvider, thirdProvider));
  }

  @Override
  public app.wheel2.WheelSectionRepository get() {
    // Java evaluates arguments left to right, so the providers are resolved in the order input,
    // second, third, each once per call.
    return provideAction(module, inputProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
