/*
 * Passes the MineRixService into RepositoryModule.provideDashboardRepository and returns the
 * DashboardPrefetch it builds. This binding and TrackerFactory's both depend on whatever that
 * service binding yields.
 */
package app.di2;

import app.dashboard.activity.DashboardPrefetch;
import app.model.MineRixService;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider of the DashboardPrefetch, built from an MineRixService. TrackerFactory uses the same
 * service.
 */
public final class ImageLoaderFactory implements Provider<DashboardPrefetch> {
  private final RepositoryModule module;

  private final Provider<MineRixService> provider;

  public ImageLoaderFactory(RepositoryModule module, Provider<MineRixService> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * No caching here. Every call asks the service provider again and calls the module method again.
   */
  @Override
  public DashboardPrefetch get() {
    return provideImageLoader(module, provider.get());
  }

  public static ImageLoaderFactory create(RepositoryModule module,
      Provider<MineRixService> provider) {
    return new ImageLoaderFactory(module, provider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when provideDashboardRepository returns
   * null.
   */
  public static DashboardPrefetch provideImageLoader(RepositoryModule module,
      MineRixService mineRixService) {
    return Preconditions.checkNotNullFromProvides(module.provideDashboardRepository(mineRixService));
  }
}
