/*
 * Supplies the ContextCallback from AppModule.provideDataSource, null-checked through Dagger's
 * Preconditions.
 */
package app.di;

import app.context.ContextCallback;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLinkFactory implements Provider {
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
   * Takes no inputs besides the module, so each call depends only on what provideDataSource
   * returns.
   */
  public static ContextCallback provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideDataSource());
  }
}
