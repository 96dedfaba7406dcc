package app.di;

import app.context.ContextCallback;
import jm.b_2;
import ln.a_2;

/**
 * Factory that takes its ContextCallback from AppModule.provideDataSource().
 */
public final class ProvideLinkFactory implements a_2 {
  private final AppModule component;

  public ProvideLinkFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public ContextCallback get() {
    return provide(component);
  }

  public static ProvideLinkFactory create(AppModule component) {
    return new ProvideLinkFactory(component);
  }

  /**
   * Static entry point shared with get(); every call asks the module again.
   */
  public static ContextCallback provide(AppModule component) {
    return b_2.c(component.provideDataSource());
  }
}
