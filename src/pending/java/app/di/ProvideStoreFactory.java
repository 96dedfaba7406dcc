package app.di;

import jm.b_2;
import ln.a_2;
import photo.ImageDownloadService;
import theme.ThemeHelper;
import app.resources.TopBarController;

/**
 * Factory for the TopBarController that FeatureServiceModule builds from a ThemeHelper and an
 * ImageDownloadService.
 */
public final class ProvideStoreFactory implements a_2 {
  private final FeatureServiceModule module;

  private final a_2<ThemeHelper> settingsProvider;

  private final a_2<ImageDownloadService> repositoryProvider;

  public ProvideStoreFactory(FeatureServiceModule module,
      a_2<ThemeHelper> settingsProvider,
      a_2<ImageDownloadService> repositoryProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TopBarController get() {
    // Both providers are resolved on every call, settings first and then the repository.
    return provide(module, settingsProvider.get(), repositoryProvider.get());
  }

  public static ProvideStoreFactory create(FeatureServiceModule module,
      a_2<ThemeHelper> settingsProvider,
      a_2<ImageDownloadService> repositoryProvider) {
    return new ProvideStoreFactory(module, settingsProvider, repositoryProvider);
  }

  /**
   * Static entry point shared with get(). The argument order matches
   * createImageRepository(settings, repository).
   */
  public static TopBarController provide(FeatureServiceModule module, ThemeHelper settings,
      ImageDownloadService repository) {
    return b_2.c(module.createImageRepository(settings, repository));
  }
}
