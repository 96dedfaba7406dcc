/*
 * Produces a ProgramDetailsAdapter from a ThemeHelper and an ImageDownloadService via
 * DataSourceModule.Companion.createCatalogRepository. get() resolves the ThemeHelper first and the
 * image service second, matching the argument order, then null-checks the result.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import photo.ImageDownloadService;
import program.ProgramDetailsAdapter;
import theme.ThemeHelper;

public final class ProvideCacheFactory implements Provider {
  private final Provider<ThemeHelper> colorsProvider;

  private final Provider<ImageDownloadService> picassoCacheProvider;

  public ProvideCacheFactory(Provider<ThemeHelper> colorsProvider,
      Provider<ImageDownloadService> picassoCacheProvider) {
    this.colorsProvider = colorsProvider;
    this.picassoCacheProvider = picassoCacheProvider;
  }

  @Override
  public ProgramDetailsAdapter get() {
    return provide(colorsProvider.get(), picassoCacheProvider.get());
  }

  public static ProvideCacheFactory create(Provider<ThemeHelper> colorsProvider,
      Provider<ImageDownloadService> picassoCacheProvider) {
    return new ProvideCacheFactory(colorsProvider, picassoCacheProvider);
  }

  /**
   * Parameter order must match createCatalogRepository: colors first, then picassoCache. A null
   * return throws NullPointerException.
   */
  public static ProgramDetailsAdapter provide(ThemeHelper colors,
      ImageDownloadService picassoCache) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.Companion.createCatalogRepository(colors, picassoCache));
  }
}
