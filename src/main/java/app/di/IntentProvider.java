/*
 * Supplies an Intent for dependency injection: each get() takes a fresh Context from
 * contextProvider and passes it with the module to provideIntent. provideIntent returns the
 * module's wolWelcomeIntent, and checkNotNullFromProvides throws instead of returning null.
 */
package app.di;

import android.content.Context;
import android.content.Intent;

import javax.inject.Provider;

public final class IntentProvider implements Provider<Intent> {
  private final AppModule repository;

  private final Provider<Context> contextProvider;

  public IntentProvider(AppModule repository, Provider<Context> contextProvider) {
    this.repository = repository;
    this.contextProvider = contextProvider;
  }

  @Override
  public Intent get() {
    return provideIntent(repository, contextProvider.get());
  }

  public static IntentProvider create(AppModule repository, Provider<Context> contextProvider) {
    return new IntentProvider(repository, contextProvider);
  }

  public static Intent provideIntent(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.wolWelcomeIntent(context));
  }
}
