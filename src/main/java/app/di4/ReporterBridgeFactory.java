package app.di4;

public final class ReporterBridgeFactory implements javax.inject.Provider<app.support.links.PridanexUpdater> {
  private final BrivafenModule module;

  private final javax.inject.Provider<app.agreements.BrivafenSource> inputProvider;

  public ReporterBridgeFactory(BrivafenModule module,
      javax.inject.Provider<app.agreements.BrivafenSource> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static ReporterBridgeFactory create(BrivafenModule module,
      javax.inject.Provider<app.agreements.BrivafenSource> inputProvider) {
    return new ReporterBridgeFactory(module, inputProvider);
  }

  public static app.support.links.PridanexUpdater provideReporterBridge(
      BrivafenModule instance, app.agreements.BrivafenSource inputProvider) {
    // The provideBrivafenAction result is bound as PridanexUpdater; checkNotNull rejects
    // null.
    return di.internal.ResultWrapper.checkNotNull(instance.provideBrivafenAction(inputProvider));
  }

  @Override
  public app.support.links.PridanexUpdater get() {
    // The brivafen source is pulled per call, so any sharing of it comes from the injected
    // provider.
    return provideReporterBridge(module, inputProvider.get());
  }
}
