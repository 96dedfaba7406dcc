/*
 * Yields the Class<?> that AppModule.pointsActivityClass returns and fails with
 * NullPointerException on null.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideClassFactory implements Provider {
  private final AppModule component;

  public ProvideClassFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public Class<?> get() {
    return provide(component);
  }

  public static ProvideClassFactory create(AppModule component) {
    return new ProvideClassFactory(component);
  }

  /**
   * Returns the same Class<?> type as ProvideTypeClassFactory, so the type alone cannot tell the
   * two apart.
   */
  public static Class<?> provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.pointsActivityClass());
  }
}
