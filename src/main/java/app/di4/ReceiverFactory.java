package app.di4;

public final class ReceiverFactory implements javax.inject.Provider<app.agreements.AgreementsQuery> {
  private final BrivafenModule module;

  private final javax.inject.Provider<app.agreements.BrivafenSource> inputProvider;

  public ReceiverFactory(BrivafenModule module,
      javax.inject.Provider<app.agreements.BrivafenSource> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static ReceiverFactory create(BrivafenModule module,
      javax.inject.Provider<app.agreements.BrivafenSource> inputProvider) {
    return new ReceiverFactory(module, inputProvider);
  }

  public static app.agreements.AgreementsQuery provideReceiver(BrivafenModule instance,
      app.agreements.BrivafenSource inputProvider) {
    // The provideBrivafenStatus result is bound as AgreementsQuery; checkNotNull rejects null.
    return di.internal.ResultWrapper.checkNotNull(instance.provideBrivafenStatus(inputProvider));
  }

  @Override
  public app.agreements.AgreementsQuery get() {
    // The brivafen source is resolved per call before the query is built.
    return provideReceiver(module, inputProvider.get());
  }
}
