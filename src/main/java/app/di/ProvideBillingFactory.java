/*
 * Builds a BackgroundWorker from AppModule and a Context. get() pulls the Context from its
 * provider and passes both to provideBackgroundWorker, and Dagger's check turns a null result into
 * NullPointerException.
 */
package app.di;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import worker.BackgroundWorker;

public final class ProvideBillingFactory implements Provider {
  private final AppModule component;

  /**
   * Queried on every get() call, so the Context is not fixed when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public ProvideBillingFactory(AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public BackgroundWorker get() {
    return provide(component, contextProvider.get());
  }

  public static ProvideBillingFactory create(AppModule component,
      Provider<Context> contextProvider) {
    return new ProvideBillingFactory(component, contextProvider);
  }

  public static BackgroundWorker provide(AppModule component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.provideBackgroundWorker(context));
  }
}
