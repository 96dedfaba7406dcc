package app.di4;

import android.content.Context;

import com.ralnoto.tracker.legacy.utils.Preferences;

public final class SenderFactory implements provider.Provider<app.whatsnew.WhatsNewRepository> {
  private final DataSourceModule module;

  private final provider.Provider<Preferences> utilsProvider;

  private final provider.Provider<Context> contextProvider;

  public SenderFactory(DataSourceModule module, provider.Provider<Preferences> utilsProvider,
      provider.Provider<Context> contextProvider) {
    this.module = module;
    this.utilsProvider = utilsProvider;
    this.contextProvider = contextProvider;
  }

  public static SenderFactory create(DataSourceModule module,
      provider.Provider<Preferences> utilsProvider, provider.Provider<Context> contextProvider) {
    return new SenderFactory(module, utilsProvider, contextProvider);
  }

  public static app.whatsnew.WhatsNewRepository provideSender(DataSourceModule instance,
      Preferences utilsProvider, Context contextProvider) {
    // The arguments go to provideLocalChallengesSource as preferences then context. The result is
    // bound as WhatsNewRepository, and a null result is rejected by checkNotNull.
    return checks.ResultWrapper.checkNotNull(instance.provideLocalChallengesSource(utilsProvider, contextProvider));
  }

  @Override
  public app.whatsnew.WhatsNewRepository get() {
    // The preferences are resolved before the context, matching provideSender's parameter order.
    return provideSender(module, utilsProvider.get(), contextProvider.get());
  }
}
