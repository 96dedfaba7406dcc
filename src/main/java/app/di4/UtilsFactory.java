/*
 * Supplies the legacy Preferences from an Android Context through
 * CoreModule.provideSharedPreferencesManager. ConverterFactory, ReporterFactory, RouteFactory and
 * SenderFactory each take this Preferences type as an input.
 */
package app.di4;

import android.content.Context;

import com.ralnoto.tracker.legacy.utils.Preferences;

public final class UtilsFactory implements javax.inject.Provider<Preferences> {
  private final CoreModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public UtilsFactory(CoreModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static UtilsFactory create(CoreModule module, javax.inject.Provider<Context> contextProvider) {
    return new UtilsFactory(module, contextProvider);
  }

  public static Preferences provideUtils(CoreModule instance, Context contextProvider) {
    // The provideSharedPreferencesManager result is bound as Preferences; checkNotNull rejects
    // null.
    return di.internal.ResultWrapper.checkNotNull(instance.provideSharedPreferencesManager(contextProvider));
  }

  @Override
  public Preferences get() {
    // Each get() fetches the Context and asks the module again, so whether Preferences is shared
    // depends on how this provider is scoped.
    return provideUtils(module, contextProvider.get());
  }
}
