/*
 * Builds a FeedAdapter by passing an ImageDownloadService, an IntentResolver, a ThemeHelper and an
 * AnalyticsTracker to SectionsModule.createAnalyticsSection. get() resolves the four providers in
 * that order on each call, before the module method runs. An exception in one provider stops the
 * rest from running. The result is null-checked.
 */
package app.di;

import app.feed2.FeedAdapter;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import photo.ImageDownloadService;
import theme.ThemeHelper;
import app.resources.IntentResolver;

public final class ProvideSyncManagerFactory implements Provider {
  private final SectionsModule module;

  private final Provider<ImageDownloadService> repositoryProvider;

  /**
   * Holds the IntentResolver type that ProvideSectionFactory produces.
   */
  private final Provider<IntentResolver> clockProvider;

  private final Provider<ThemeHelper> settingsProvider;

  /**
   * AnalyticsTracker is the type ProvideAnalyticsFactory yields.
   */
  private final Provider<AnalyticsTracker> analyticsProvider;

  public ProvideSyncManagerFactory(SectionsModule module,
      Provider<ImageDownloadService> repositoryProvider, Provider<IntentResolver> clockProvider,
      Provider<ThemeHelper> settingsProvider, Provider<AnalyticsTracker> analyticsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.clockProvider = clockProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FeedAdapter get() {
    return provide(module, repositoryProvider.get(), clockProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static ProvideSyncManagerFactory create(SectionsModule module,
      Provider<ImageDownloadService> repositoryProvider, Provider<IntentResolver> clockProvider,
      Provider<ThemeHelper> settingsProvider, Provider<AnalyticsTracker> analyticsProvider) {
    return new ProvideSyncManagerFactory(module, repositoryProvider, clockProvider, settingsProvider, analyticsProvider);
  }

  /**
   * Argument order matches createAnalyticsSection: repository, clock, settings, analytics. All
   * four types differ, so the compiler catches a swap.
   */
  public static FeedAdapter provide(SectionsModule module, ImageDownloadService repository,
      IntentResolver clock, ThemeHelper settings, AnalyticsTracker analytics) {
    return Preconditions.checkNotNullFromProvides(module.createAnalyticsSection(repository, clock, settings, analytics));
  }
}
