/*
 * Yields the Class<?> from AppModule.meSectionsActivityClass, null-checked by Dagger.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideTypeClassFactory implements Provider {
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
   * Shares the Class<?> type with ProvideClassFactory, which calls pointsActivityClass instead.
   */
  public static Class<?> provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.meSectionsActivityClass());
  }
}
