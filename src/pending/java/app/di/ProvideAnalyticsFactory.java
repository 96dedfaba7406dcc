package app.di;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import jm.b_2;
import ln.a_2;

/**
 * Factory that takes its AnalyticsTracker from AppModule and needs no other inputs.
 */
public final class ProvideAnalyticsFactory implements a_2 {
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
   * Static entry point shared with get(); every call asks the module again.
   */
  public static AnalyticsTracker provide(AppModule component) {
    return b_2.c(component.provideAnalytics());
  }
}
