package app.di;

import android.content.Context;
import jm.b_2;
import ln.a_2;

/**
 * Factory that exposes the Context held by AppModule.
 */
public final class ProvideContextFactory implements a_2 {
  private final AppModule component;

  public ProvideContextFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public Context get() {
    return provide(component);
  }

  public static ProvideContextFactory create(AppModule component) {
    return new ProvideContextFactory(component);
  }

  /**
   * Static entry point shared with get(); each call reads getAppContext() again.
   */
  public static Context provide(AppModule component) {
    return b_2.c(component.getAppContext());
  }
}
