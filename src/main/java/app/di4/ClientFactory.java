/*
 * Supplies a ReportDialogFactory built by CoreModule.provideAppLinks from an Android Context.
 */
package app.di4;

import android.content.Context;

public final class ClientFactory implements javax.inject.Provider<app.resources.ReportDialogFactory> {
  private final CoreModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public ClientFactory(CoreModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ClientFactory create(CoreModule module, javax.inject.Provider<Context> contextProvider) {
    return new ClientFactory(module, contextProvider);
  }

  /**
   * Accepts the resolved Context rather than its provider, and returns the module's result after
   * ResultWrapper.checkNotNull.
   */
  public static app.resources.ReportDialogFactory provideClient(CoreModule instance,
      Context contextProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideAppLinks(contextProvider));
  }

  @Override
  public app.resources.ReportDialogFactory get() {
    // The Context is fetched each time get() runs and is handed straight to the module.
    return provideClient(module, contextProvider.get());
  }
}
