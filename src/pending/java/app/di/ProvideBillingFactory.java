package app.di;

import android.content.Context;
import jm.b_2;
import ln.a_2;
import worker.BackgroundWorker;

/**
 * Factory for the BackgroundWorker that AppModule builds from a Context.
 */
public final class ProvideBillingFactory implements a_2 {
  private final AppModule component;

  private final a_2<Context> contextProvider;

  public ProvideBillingFactory(AppModule component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public BackgroundWorker get() {
    // The context provider is resolved on each call, so every get() requests a new worker from the
    // module.
    return provide(component, contextProvider.get());
  }

  public static ProvideBillingFactory create(AppModule component,
      a_2<Context> contextProvider) {
    return new ProvideBillingFactory(component, contextProvider);
  }

  /**
   * Static entry point shared with get().
   */
  public static BackgroundWorker provide(AppModule component, Context context) {
    return b_2.c(component.provideBackgroundWorker(context));
  }
}
