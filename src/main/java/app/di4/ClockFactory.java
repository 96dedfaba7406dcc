/*
 * Supplies an ImageDownloadService from CoreModule.provideTimeProvider, which takes no arguments,
 * so the factory holds only the module.
 */
package app.di4;

public final class ClockFactory implements javax.inject.Provider<photo.ImageDownloadService> {
  private final CoreModule module;

  public ClockFactory(CoreModule module) {
    this.module = module;
  }

  public static ClockFactory create(CoreModule module) {
    return new ClockFactory(module);
  }

  /**
   * Static form for callers that hold just the module; the result passes through
   * ResultWrapper.checkNotNull.
   */
  public static photo.ImageDownloadService provideClock(CoreModule instance) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideTimeProvider());
  }

  @Override
  public photo.ImageDownloadService get() {
    return provideClock(module);
  }
}
