/*
 * Creates a TopBarController from a ThemeHelper and an ImageDownloadService via
 * FeatureServiceModule.createImageRepository. On every call, get() resolves the theme helper
 * first, then the image service, and null-checks the result.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import photo.ImageDownloadService;
import theme.ThemeHelper;
import app.resources.TopBarController;

public final class ProvideStoreFactory implements Provider {
  private final FeatureServiceModule module;

  private final Provider<ThemeHelper> settingsProvider;

  /**
   * The same ImageDownloadService type that ProvideCacheFactory and ProvideSyncManagerFactory
   * take.
   */
  private final Provider<ImageDownloadService> repositoryProvider;

  public ProvideStoreFactory(FeatureServiceModule module,
      Provider<ThemeHelper> settingsProvider,
      Provider<ImageDownloadService> repositoryProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TopBarController get() {
    return provide(module, settingsProvider.get(), repositoryProvider.get());
  }

  public static ProvideStoreFactory create(FeatureServiceModule module,
      Provider<ThemeHelper> settingsProvider,
      Provider<ImageDownloadService> repositoryProvider) {
    return new ProvideStoreFactory(module, settingsProvider, repositoryProvider);
  }

  /**
   * The ThemeHelper must come before the ImageDownloadService, as createImageRepository expects. A
   * null return throws NullPointerException.
   */
  public static TopBarController provide(FeatureServiceModule module, ThemeHelper settings,
      ImageDownloadService repository) {
    return Preconditions.checkNotNullFromProvides(module.createImageRepository(settings, repository));
  }
}
