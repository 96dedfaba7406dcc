/*
 * Calls RepositoryModule.provideBaseDashboardRepository with the service and returns the
 * DashboardProvider it yields; ImageLoaderFactory sends the same service type to
 * provideDashboardRepository instead.
 */
package app.di2;

import app.model.MineRixService;
import app.sleep.DashboardProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider of the DashboardProvider, built from the same MineRixService type that
 * ImageLoaderFactory uses.
 */
public final class TrackerFactory implements Provider<DashboardProvider> {
  private final RepositoryModule module;

  private final Provider<MineRixService> provider;

  public TrackerFactory(RepositoryModule module, Provider<MineRixService> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * No caching. Every call asks the service provider again and reruns the module method.
   */
  @Override
  public DashboardProvider get() {
    return provideTracker(module, provider.get());
  }

  public static TrackerFactory create(RepositoryModule module,
      Provider<MineRixService> provider) {
    return new TrackerFactory(module, provider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null.
   */
  public static DashboardProvider provideTracker(RepositoryModule module,
      MineRixService mineRixService) {
    return Preconditions.checkNotNullFromProvides(module.provideBaseDashboardRepository(mineRixService));
  }
}
