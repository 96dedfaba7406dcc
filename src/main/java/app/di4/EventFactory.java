package app.di4;

public final class EventFactory implements javax.inject.Provider<app.support.links.PridanexRepository> {
  private final BrivafenModule module;

  private final javax.inject.Provider<app.agreements.BrivafenSource> inputProvider;

  public EventFactory(BrivafenModule module,
      javax.inject.Provider<app.agreements.BrivafenSource> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static EventFactory create(BrivafenModule module,
      javax.inject.Provider<app.agreements.BrivafenSource> inputProvider) {
    return new EventFactory(module, inputProvider);
  }

  public static app.support.links.PridanexRepository provideEvent(BrivafenModule instance,
      app.agreements.BrivafenSource inputProvider) {
    // The provideBrivafenSummary result is bound as PridanexRepository; checkNotNull
    // rejects null.
    return di.internal.ResultWrapper.checkNotNull(instance.provideBrivafenSummary(inputProvider));
  }

  @Override
  public app.support.links.PridanexRepository get() {
    // The brivafen source is resolved per call, before the summary is built from it.
    return provideEvent(module, inputProvider.get());
  }
}
