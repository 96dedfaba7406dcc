/*
 * Supplies a StringsRepository by handing an app.healthscore3 CatalogRepository to
 * FeatureModule.provideUriRepository.
 */
package app.di4;

public final class TrackerFactory implements javax.inject.Provider<app.strings.StringsRepository> {
  private final FeatureModule module;

  private final javax.inject.Provider<app.healthscore3.CatalogRepository> inputProvider;

  public TrackerFactory(FeatureModule module,
      javax.inject.Provider<app.healthscore3.CatalogRepository> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static TrackerFactory create(FeatureModule module,
      javax.inject.Provider<app.healthscore3.CatalogRepository> inputProvider) {
    return new TrackerFactory(module, inputProvider);
  }

  /**
   * Static builder for a resolved CatalogRepository; the result passes through
   * ResultWrapper.checkNotNull.
   */
  public static app.strings.StringsRepository provideTracker(FeatureModule instance,
      app.healthscore3.CatalogRepository inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideUriRepository(inputProvider));
  }

  @Override
  public app.strings.StringsRepository get() {
    // The catalog repository is resolved from its provider on every get(), and the module is asked
    // again each time.
    return provideTracker(module, inputProvider.get());
  }
}
