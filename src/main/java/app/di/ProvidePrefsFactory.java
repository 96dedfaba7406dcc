/*
 * Yields the HealthClient from AppModule.provideTaskRepository and rejects null through Dagger's
 * check.
 */
package app.di;

import app.health.HealthClient;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePrefsFactory implements Provider {
  private final AppModule component;

  public ProvidePrefsFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public HealthClient get() {
    return provide(component);
  }

  public static ProvidePrefsFactory create(AppModule component) {
    return new ProvidePrefsFactory(component);
  }

  /**
   * Each call runs provideTaskRepository again; this class stores no result.
   */
  public static HealthClient provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideTaskRepository());
  }
}
