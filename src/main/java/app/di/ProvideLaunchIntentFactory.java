/*
 * Builds an Intent from a Context via AppModule.blockedUsersListIntent. get() fetches the Context
 * from the provider on each call and rejects a null Intent.
 */
package app.di;

import android.content.Context;
import android.content.Intent;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLaunchIntentFactory implements Provider {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public ProvideLaunchIntentFactory(AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public Intent get() {
    return provide(component, contextProvider.get());
  }

  public static ProvideLaunchIntentFactory create(AppModule component,
      Provider<Context> contextProvider) {
    return new ProvideLaunchIntentFactory(component, contextProvider);
  }

  /**
   * Static, so a caller that already holds a Context can use it without a factory object. A null
   * result throws NullPointerException.
   */
  public static Intent provide(AppModule component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.blockedUsersListIntent(context));
  }
}
