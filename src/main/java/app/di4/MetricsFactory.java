/*
 * Supplies a SnackbarHelper obtained from CoreModule.provideTracker, which takes no arguments.
 */
package app.di4;

public final class MetricsFactory implements javax.inject.Provider<app.support.links.SnackbarHelper> {
  private final CoreModule module;

  public MetricsFactory(CoreModule module) {
    this.module = module;
  }

  public static MetricsFactory create(CoreModule module) {
    return new MetricsFactory(module);
  }

  /**
   * Static form that needs only the module; each call asks the module again and routes the result
   * through ResultWrapper.checkNotNull.
   */
  public static app.support.links.SnackbarHelper provideMetrics(CoreModule instance) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideTracker());
  }

  @Override
  public app.support.links.SnackbarHelper get() {
    return provideMetrics(module);
  }
}
