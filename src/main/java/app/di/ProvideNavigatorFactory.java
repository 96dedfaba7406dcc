/*
 * Returns the BillingClient from AppModule.provideStorage, null-checked by Dagger's Preconditions.
 */
package app.di;

import app.billing.BillingClient;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideNavigatorFactory implements Provider {
  private final AppModule component;

  public ProvideNavigatorFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public BillingClient get() {
    return provide(component);
  }

  public static ProvideNavigatorFactory create(AppModule component) {
    return new ProvideNavigatorFactory(component);
  }

  /**
   * Static, so it runs without a factory instance; get() forwards its held module here.
   */
  public static BillingClient provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideStorage());
  }
}
