package app.di;

import app.billing.BillingClient;
import jm.b_2;
import ln.a_2;

/**
 * Factory that takes its BillingClient from AppModule.provideStorage().
 */
public final class ProvideNavigatorFactory implements a_2 {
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
   * Static entry point shared with get(); every call asks the module again.
   */
  public static BillingClient provide(AppModule component) {
    return b_2.c(component.provideStorage());
  }
}
