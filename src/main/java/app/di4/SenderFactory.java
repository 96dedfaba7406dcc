/*
 * Builds a WhatsNewRepository from the legacy Preferences and an Android Context through
 * DataSourceModule.provideLocalChallengesSource.
 */
package app.di4;

import android.content.Context;

import com.ralnoto.tracker.legacy.utils.Preferences;

public final class SenderFactory implements javax.inject.Provider<app.whatsnew.WhatsNewRepository> {
  private final DataSourceModule module;

  /**
   * ReporterFactory takes the Context first, but this factory passes Preferences before the
   * Context, matching the parameter order of provideLocalChallengesSource.
   */
  private final javax.inject.Provider<Preferences> utilsProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public SenderFactory(DataSourceModule module, javax.inject.Provider<Preferences> utilsProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.utilsProvider = utilsProvider;
    this.contextProvider = contextProvider;
  }

  public static SenderFactory create(DataSourceModule module,
      javax.inject.Provider<Preferences> utilsProvider, javax.inject.Provider<Context> contextProvider) {
    return new SenderFactory(module, utilsProvider, contextProvider);
  }

  public static app.whatsnew.WhatsNewRepository provideSender(DataSourceModule instance,
      Preferences utilsProvider, Context contextProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideLocalChallengesSource(utilsProvider, contextProvider));
  }

  @Override
  public app.whatsnew.WhatsNewRepository get() {
    // Preferences is resolved before the Context on each get(), because Java evaluates arguments
    // left to right, and nothing is cached between calls.
    return provideSender(module, utilsProvider.get(), contextProvider.get());
  }
}
