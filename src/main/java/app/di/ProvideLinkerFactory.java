/*
 * get() resolves a BrivafenDataSource through its Provider on each call and passes it, with the
 * held AboutModule, to createDynamicAboutNavItems. The result is checked for null before it is
 * returned. Its output type is one of the inputs ProvideDownloaderFactory takes.
 */
package app.di;

import aboutitems.DynamicAboutNavItemsRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import brivafen.BrivafenDataSource;

/**
 * Factory for the DynamicAboutNavItemsRepository that AboutModule builds from a
 * BrivafenDataSource.
 */
public final class ProvideLinkerFactory implements Provider {
  private final AboutModule module;

  /**
   * The constructor only stores this provider, so the data source is resolved in get() and need
   * not exist when the factory is made.
   */
  private final Provider<BrivafenDataSource> configurationRemoteDataSourceProvider;

  public ProvideLinkerFactory(AboutModule module,
      Provider<BrivafenDataSource> configurationRemoteDataSourceProvider) {
    this.module = module;
    this.configurationRemoteDataSourceProvider = configurationRemoteDataSourceProvider;
  }

  @Override
  public DynamicAboutNavItemsRepository get() {
    return provide(module, configurationRemoteDataSourceProvider.get());
  }

  public static ProvideLinkerFactory create(AboutModule module,
      Provider<BrivafenDataSource> configurationRemoteDataSourceProvider) {
    return new ProvideLinkerFactory(module, configurationRemoteDataSourceProvider);
  }

  /**
   * A null from createDynamicAboutNavItems makes Dagger's check throw NullPointerException.
   */
  public static DynamicAboutNavItemsRepository provide(AboutModule module,
      BrivafenDataSource configurationRemoteDataSource) {
    return Preconditions.checkNotNullFromProvides(module.createDynamicAboutNavItems(configurationRemoteDataSource));
  }
}
