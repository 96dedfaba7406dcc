package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import logging.Logger;

/**
 * Factory that takes its Logger from AppModule.provideMaRepository().
 */
public final class ProvideLoggerFactory implements Provider {
  private final AppModule component;

  public ProvideLoggerFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public Logger get() {
    return provide(component);
  }

  public static ProvideLoggerFactory create(AppModule component) {
    return new ProvideLoggerFactory(component);
  }

  /**
   * Static entry point shared with get(); every call asks the module again.
   */
  public static Logger provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideMaRepository());
  }
}
