package app.di;

import jm.b_2;
import ln.a_2;
import photo.ImageDownloadService;
import program.ProgramDetailsAdapter;
import theme.ThemeHelper;

/**
 * Factory for the ProgramDetailsAdapter built by the DataSourceModule companion from a ThemeHelper
 * and an ImageDownloadService.
 */
public final class ProvideCacheFactory implements a_2 {
  private final a_2<ThemeHelper> colorsProvider;

  private final a_2<ImageDownloadService> picassoCacheProvider;

  public ProvideCacheFactory(a_2<ThemeHelper> colorsProvider,
      a_2<ImageDownloadService> picassoCacheProvider) {
    this.colorsProvider = colorsProvider;
    this.picassoCacheProvider = picassoCacheProvider;
  }

  @Override
  public ProgramDetailsAdapter get() {
    // Both providers are resolved on every call, so each get() builds a new adapter.
    return provide(colorsProvider.get(), picassoCacheProvider.get());
  }

  public static ProvideCacheFactory create(a_2<ThemeHelper> colorsProvider,
      a_2<ImageDownloadService> picassoCacheProvider) {
    return new ProvideCacheFactory(colorsProvider, picassoCacheProvider);
  }

  /**
   * Static entry point shared with get(); it needs no module instance.
   */
  public static ProgramDetailsAdapter provide(ThemeHelper colors,
      ImageDownloadService picassoCache) {
    return b_2.c(DataSourceModule.Companion.createProgramDetailsAdapter(colors, picassoCache));
  }
}
