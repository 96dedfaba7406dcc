package app.di;

import about.DynamicAboutNavItemsRepository;
import jm.b_2;
import ln.a_2;
import brivafen.BrivafenDataSource;

/**
 * Factory for the DynamicAboutNavItemsRepository that AboutModule builds from a
 * BrivafenDataSource.
 */
public final class ProvideLinkerFactory implements a_2 {
  private final AboutModule module;

  private final a_2<BrivafenDataSource> configurationRemoteDataSourceProvider;

  public ProvideLinkerFactory(AboutModule module,
      a_2<BrivafenDataSource> configurationRemoteDataSourceProvider) {
    this.module = module;
    this.configurationRemoteDataSourceProvider = configurationRemoteDataSourceProvider;
  }

  @Override
  public DynamicAboutNavItemsRepository get() {
    // The data source is fetched from its provider on every call, so each get() builds a new
    // repository.
    return provide(module, configurationRemoteDataSourceProvider.get());
  }

  public static ProvideLinkerFactory create(AboutModule module,
      a_2<BrivafenDataSource> configurationRemoteDataSourceProvider) {
    return new ProvideLinkerFactory(module, configurationRemoteDataSourceProvider);
  }

  /**
   * Static entry point shared with get(); the module alone decides how the repository is built.
   */
  public static DynamicAboutNavItemsRepository provide(AboutModule module,
      BrivafenDataSource configurationRemoteDataSource) {
    return b_2.c(module.createDynamicAboutNavItems(configurationRemoteDataSource));
  }
}
