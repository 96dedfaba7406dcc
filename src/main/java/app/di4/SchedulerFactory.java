/*
 * Supplies a LinkBuilder from CoreModule.provideLinkBuilder, which takes no arguments.
 */
package app.di4;

public final class SchedulerFactory implements javax.inject.Provider<links.LinkBuilder> {
  private final CoreModule module;

  public SchedulerFactory(CoreModule module) {
    this.module = module;
  }

  public static SchedulerFactory create(CoreModule module) {
    return new SchedulerFactory(module);
  }

  /**
   * Static form that needs just the module; the module is asked again on every call, and its
   * result is wrapped by ResultWrapper.checkNotNull.
   */
  public static links.LinkBuilder provideScheduler(CoreModule instance) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideLinkBuilder());
  }

  @Override
  public links.LinkBuilder get() {
    return provideScheduler(module);
  }
}
