/*
 * Builds the MessagesRepository from a MessagesDataSource, a CatalogService and a MediaRepository
 * through DataSourceModule.provideMessagesRepository. These inputs are a subset of
 * ObserverFactory's. The messages repository and the message store therefore draw on the same
 * three types, while the module builds each one separately.
 */
package app.di4;

public final class ProcessorFactory implements javax.inject.Provider<app.messages.MessagesRepository> {
  private final DataSourceModule module;

  private final javax.inject.Provider<app.messages.MessagesDataSource> inputProvider;

  private final javax.inject.Provider<api2.CatalogService> secondProvider;

  private final javax.inject.Provider<app.healthscore3.MediaRepository> thirdProvider;

  public ProcessorFactory(DataSourceModule module,
      javax.inject.Provider<app.messages.MessagesDataSource> inputProvider,
      javax.inject.Provider<api2.CatalogService> secondProvider,
      javax.inject.Provider<app.healthscore3.MediaRepository> thirdProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ProcessorFactory create(DataSourceModule module,
      javax.inject.Provider<app.messages.MessagesDataSource> inputProvider,
      javax.inject.Provider<api2.CatalogService> secondProvider,
      javax.inject.Provider<app.healthscore3.MediaRepository> thirdProvider) {
    return new ProcessorFactory(module, inputProvider, secondProvider, thirdProvider);
  }

  /**
   * The parameters follow the module call's order: data source, catalog service, then media
   * repository. The result passes through ResultWrapper.checkNotNull.
   */
  public static app.messages.MessagesRepository provideProcessor(DataSourceModule instance,
      app.messages.MessagesDataSource inputProvider, api2.CatalogService secondProvider,
      app.healthscore3.MediaRepository thirdProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideMessagesRepository(inputProvider, secondProvider, thirdProvider));
  }

  @Override
  public app.messages.MessagesRepository get() {
    // Each get() resolves all three providers left to right and asks the module again.
    return provideProcessor(module, inputProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
