/*
 * Assembles a FeedAdapter from four injected values (a ThemeHelper, an IntentResolver, an
 * ImageDownloadService and an Android Intent) by passing them to
 * ServiceModule.provideBrandContent. The constructor only stores the providers. Nothing is
 * resolved until get() runs, and then all four are resolved on each call.
 */
package app.di2;

import android.content.Intent;
import app.summary.ui.FeedAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import photo.ImageDownloadService;
import theme.ThemeHelper;
import app.resources.IntentResolver;

public final class SessionFactory implements Provider<FeedAdapter> {
  private final ServiceModule module;

  private final Provider<ThemeHelper> themeHelperProvider;

  private final Provider<IntentResolver> intentResolverProvider;

  private final Provider<ImageDownloadService> imageDownloadServiceProvider;

  private final Provider<Intent> intentProvider;

  public SessionFactory(ServiceModule module, Provider<ThemeHelper> themeHelperProvider,
      Provider<IntentResolver> intentResolverProvider,
      Provider<ImageDownloadService> imageDownloadServiceProvider,
      Provider<Intent> intentProvider) {
    this.module = module;
    this.themeHelperProvider = themeHelperProvider;
    this.intentResolverProvider = intentResolverProvider;
    this.imageDownloadServiceProvider = imageDownloadServiceProvider;
    this.intentProvider = intentProvider;
  }

  /**
   * Arguments are evaluated left to right, so the providers are asked in field order, theme first
   * and intent last; an exception from one skips the remaining lookups and the module call.
   */
  @Override
  public FeedAdapter get() {
    return provideSession(module, themeHelperProvider.get(), intentResolverProvider.get(),
        imageDownloadServiceProvider.get(), intentProvider.get());
  }

  public static SessionFactory create(ServiceModule module,
      Provider<ThemeHelper> themeHelperProvider,
      Provider<IntentResolver> intentResolverProvider,
      Provider<ImageDownloadService> imageDownloadServiceProvider,
      Provider<Intent> intentProvider) {
    return new SessionFactory(module, themeHelperProvider, intentResolverProvider, imageDownloadServiceProvider, intentProvider);
  }

  /**
   * Static form for callers that already hold all four values; checkNotNullFromProvides throws
   * NullPointerException if provideBrandContent returns null.
   */
  public static FeedAdapter provideSession(ServiceModule module, ThemeHelper themeHelper,
      IntentResolver intentResolver, ImageDownloadService imageDownloadService, Intent intent) {
    return Preconditions.checkNotNullFromProvides(module.provideBrandContent(themeHelper, intentResolver, imageDownloadService, intent));
  }
}
