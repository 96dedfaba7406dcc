/*
 * Assembles a MessageStore from four sources passed in order to
 * DataSourceModule.provideDashboardRepository: a healthscore6 HealthScoreRepository, a
 * MessagesDataSource, a CatalogService and a healthscore3 MediaRepository. All four are held as
 * providers and resolved together inside get(). ProcessorFactory also takes the
 * MessagesDataSource, CatalogService and MediaRepository types, so the two bindings share
 * instances only if their injected providers do.
 */
package app.di4;

public final class ObserverFactory implements javax.inject.Provider<messages3.MessageStore> {
  private final DataSourceModule module;

  private final javax.inject.Provider<app.healthscore6.HealthScoreRepository> inputProvider;

  private final javax.inject.Provider<app.messages.MessagesDataSource> secondProvider;

  private final javax.inject.Provider<api2.CatalogService> thirdProvider;

  private final javax.inject.Provider<app.healthscore3.MediaRepository> fourthProvider;

  public ObserverFactory(DataSourceModule module,
      javax.inject.Provider<app.healthscore6.HealthScoreRepository> inputProvider,
      javax.inject.Provider<app.messages.MessagesDataSource> secondProvider,
      javax.inject.Provider<api2.CatalogService> thirdProvider,
      javax.inject.Provider<app.healthscore3.MediaRepository> fourthProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ObserverFactory create(DataSourceModule module,
      javax.inject.Provider<app.healthscore6.HealthScoreRepository> inputProvider,
      javax.inject.Provider<app.messages.MessagesDataSource> secondProvider,
      javax.inject.Provider<api2.CatalogService> thirdProvider,
      javax.inject.Provider<app.healthscore3.MediaRepository> fourthProvider) {
    return new ObserverFactory(module, inputProvider, secondProvider, thirdProvider, fourthProvider);
  }

  /**
   * Takes the four resolved dependencies directly; the module's result goes through
   * ResultWrapper.checkNotNull.
   */
  public static messages3.MessageStore provideObserver(DataSourceModule instance,
      app.healthscore6.HealthScoreRepository inputProvider,
      app.messages.MessagesDataSource secondProvider, api2.CatalogService thirdProvider,
      app.healthscore3.MediaRepository fourthProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideDashboardRepository(inputProvider, secondProvider, thirdProvider, fourthProvider));
  }

  @Override
  public messages3.MessageStore get() {
    // Providers are resolved left to right, the health score repository first and the media
    // repository last. If one throws, the later ones are not resolved and no store is built.
    return provideObserver(module, inputProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
