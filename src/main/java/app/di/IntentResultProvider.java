/*
 * Supplies an OptionalValue holding an Intent: each get() takes a fresh Context from
 * contextProvider and passes it with the module to provideIntentResult, which returns
 * whatsNewIntent's result. checkNotNullFromProvides rejects only a null wrapper, so an empty
 * OptionalValue passes through and callers must still check it for a value.
 */
package app.di;

import android.content.Context;
import android.content.Intent;

import com.ralnoto.tracker.legacy.utils.OptionalValue;

import javax.inject.Provider;

public final class IntentResultProvider implements Provider<OptionalValue<Intent>> {
  private final AppModule repository;

  private final Provider<Context> contextProvider;

  public IntentResultProvider(AppModule repository, Provider<Context> contextProvider) {
    this.repository = repository;
    this.contextProvider = contextProvider;
  }

  @Override
  public OptionalValue<Intent> get() {
    return provideIntentResult(repository, contextProvider.get());
  }

  public static IntentResultProvider create(AppModule repository,
                                            Provider<Context> contextProvider) {
    return new IntentResultProvider(repository, contextProvider);
  }

  public static OptionalValue<Intent> provideIntentResult(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.whatsNewIntent(context));
  }
}
