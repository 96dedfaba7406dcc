/*
 * Supplies an AnalyticsTracker by delegating to AppModule.provideAnalytics and rejects a null
 * result.
 */
package app.di;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAnalyticsFactory implements Provider {
  /**
   * Held for the factory's whole lifetime; get() asks it again on every call, and this class
   * caches nothing.
   */
  private final AppModule component;

  public ProvideAnalyticsFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public AnalyticsTracker get() {
    return provide(component);
  }

  public static ProvideAnalyticsFactory create(AppModule component) {
    return new ProvideAnalyticsFactory(component);
  }

  /**
   * Dagger's check throws NullPointerException if provideAnalytics returns null.
   */
  public static AnalyticsTracker provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideAnalytics());
  }
}
