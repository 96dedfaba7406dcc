package app.di;

import jm.b_2;
import ln.a_2;
import logging.Logger;

/**
 * Factory that takes its Logger from AppModule.provideMaRepository().
 */
public final class ProvideLoggerFactory implements a_2 {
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
    return b_2.c(component.provideMaRepository());
  }
}
