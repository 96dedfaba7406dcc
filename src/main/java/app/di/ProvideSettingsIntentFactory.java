/*
 * Produces the Intent from AppModule.companyInfoIntent for a Context fetched on each get() call; a
 * null Intent fails Dagger's check.
 */
package app.di;

import android.content.Context;
import android.content.Intent;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSettingsIntentFactory implements Provider {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public ProvideSettingsIntentFactory(AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public Intent get() {
    return provide(component, contextProvider.get());
  }

  public static ProvideSettingsIntentFactory create(AppModule component,
      Provider<Context> contextProvider) {
    return new ProvideSettingsIntentFactory(component, contextProvider);
  }

  /**
   * The module method here is companyInfoIntent, not settingsIntent, which ProvideIntentFactory
   * calls instead.
   */
  public static Intent provide(AppModule component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.companyInfoIntent(context));
  }
}
