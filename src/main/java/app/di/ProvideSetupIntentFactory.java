/*
 * Builds the Intent that AppModule.meSectionsIntent returns for a Context. get() looks the Context
 * up again from the provider on every call and null-checks the result.
 */
package app.di;

import android.content.Context;
import android.content.Intent;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSetupIntentFactory implements Provider {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public ProvideSetupIntentFactory(AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public Intent get() {
    return provide(component, contextProvider.get());
  }

  public static ProvideSetupIntentFactory create(AppModule component,
      Provider<Context> contextProvider) {
    return new ProvideSetupIntentFactory(component, contextProvider);
  }

  /**
   * Works like the other Context-to-Intent factories here; only the call to meSectionsIntent sets
   * it apart.
   */
  public static Intent provide(AppModule component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.meSectionsIntent(context));
  }
}
