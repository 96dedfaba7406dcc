package app.di;

import app.feed2.FeedAdapter;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import jm.b_2;
import ln.a_2;
import photo.ImageDownloadService;
import theme.ThemeHelper;
import app.resources.IntentResolver;

/**
 * Factory for the FeedAdapter that SectionsModule builds from four dependencies, each behind its
 * own provider.
 */
public final class ProvideSyncManagerFactory implements a_2 {
  private final SectionsModule module;

  private final a_2<ImageDownloadService> repositoryProvider;

  private final a_2<IntentResolver> clockProvider;

  private final a_2<ThemeHelper> settingsProvider;

  private final a_2<AnalyticsTracker> analyticsProvider;

  public ProvideSyncManagerFactory(SectionsModule module,
      a_2<ImageDownloadService> repositoryProvider, a_2<IntentResolver> clockProvider,
      a_2<ThemeHelper> settingsProvider, a_2<AnalyticsTracker> analyticsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.clockProvider = clockProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FeedAdapter get() {
    // All four providers are resolved on every call, in constructor order. Keep them in this order
    // so each value reaches its matching parameter.
    return provide(module, repositoryProvider.get(), clockProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static ProvideSyncManagerFactory create(SectionsModule module,
      a_2<ImageDownloadService> repositoryProvider, a_2<IntentResolver> clockProvider,
      a_2<ThemeHelper> settingsProvider, a_2<AnalyticsTracker> analyticsProvider) {
    return new ProvideSyncManagerFactory(module, repositoryProvider, clockProvider, settingsProvider, analyticsProvider);
  }

  /**
   * Static entry point shared with get(). The parameters are passed to createAnalyticsSection in
   * the same order they arrive, so reordering either list changes which dependency fills which
   * slot.
   */
  public static FeedAdapter provide(SectionsModule module, ImageDownloadService repository,
      IntentResolver clock, ThemeHelper settings, AnalyticsTracker analytics) {
    return b_2.c(module.createAnalyticsSection(repository, clock, settings, analytics));
  }
}
