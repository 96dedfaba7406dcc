package app.di4;

import android.content.Context;

import com.ralnoto.tracker.legacy.utils.Preferences;

public final class UtilsFactory implements provider.Provider<Preferences> {
  private final CoreModule module;

  private final provider.Provider<Context> contextProvider;

  public UtilsFactory(CoreModule module, provider.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static UtilsFactory create(CoreModule module, provider.Provider<Context> contextProvider) {
    return new UtilsFactory(module, contextProvider);
  }

  public static Preferences provideUtils(CoreModule instance, Context contextProvider) {
    // The provideSharedPreferencesManager result is bound as Preferences; checkNotNull rejects
    // null.
    return checks.ResultWrapper.checkNotNull(instance.provideSharedPreferencesManager(contextProvider));
  }

  @Override
  public Preferences get() {
    // The context is resolved on every call, so each call asks the module for a preferences
    // instance.
    return provideUtils(module, contextProvider.get());
  }
}
