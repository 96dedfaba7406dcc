package app.di4;

public final class EventFactory implements provider.Provider<app.support.links.PridanexRepository> {
  private final BrivafenModule module;

  private final provider.Provider<app.agreements.BrivafenSource> inputProvider;

  public EventFactory(BrivafenModule module,
      provider.Provider<app.agreements.BrivafenSource> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static EventFactory create(BrivafenModule module,
      provider.Provider<app.agreements.BrivafenSource> inputProvider) {
    return new EventFactory(module, inputProvider);
  }

  public static app.support.links.PridanexRepository provideEvent(BrivafenModule instance,
      app.agreements.BrivafenSource inputProvider) {
    // The provideBrivafenSummary result is bound as PridanexRepository; checkNotNull
    // rejects null.
    return checks.ResultWrapper.checkNotNull(instance.provideBrivafenSummary(inputProvider));
  }

  @Override
  public app.support.links.PridanexRepository get() {
    // The brivafen source is resolved per call, before the summary is built from it.
    return provideEvent(module, inputProvider.get());
  }
}
