package app.di;

import jm.b_2;
import ln.a_2;

/**
 * Factory that supplies the class returned by AppModule.meSectionsActivityClass().
 */
public final class ProvideTypeClassFactory implements a_2 {
  private final AppModule component;

  public ProvideTypeClassFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public Class<?> get() {
    return provide(component);
  }

  public static ProvideTypeClassFactory create(AppModule component) {
    return new ProvideTypeClassFactory(component);
  }

  /**
   * Static entry point shared with get(); every call asks the module again.
   */
  public static Class<?> provide(AppModule component) {
    return b_2.c(component.meSectionsActivityClass());
  }
}
