/*
 * Provides an AchievementsDataSource built by DataSourceModule.provideAchievementsDataSource from
 * RetrofitServices.
 */
package app.di4;

public final class ListenerFactory implements javax.inject.Provider<achievements3.AchievementsDataSource> {
  private final DataSourceModule module;

  private final javax.inject.Provider<RetrofitServices> inputProvider;

  public ListenerFactory(DataSourceModule module, javax.inject.Provider<RetrofitServices> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static ListenerFactory create(DataSourceModule module,
      javax.inject.Provider<RetrofitServices> inputProvider) {
    return new ListenerFactory(module, inputProvider);
  }

  /**
   * Static builder for a resolved RetrofitServices; the module's result passes through
   * ResultWrapper.checkNotNull.
   */
  public static achievements3.AchievementsDataSource provideListener(DataSourceModule instance,
      RetrofitServices inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideAchievementsDataSource(inputProvider));
  }

  @Override
  public achievements3.AchievementsDataSource get() {
    // RetrofitServices is pulled from its provider on every get(), and nothing is stored between
    // calls.
    return provideListener(module, inputProvider.get());
  }
}
