/*
 * Exposes AppModule.getAppContext as a Context binding; a null context fails Dagger's check with
 * NullPointerException.
 */
package app.di;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideContextFactory implements Provider {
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
   * Needs only the module; unlike the factories that take a Context, it has no provider fields.
   */
  public static Context provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.getAppContext());
  }
}
