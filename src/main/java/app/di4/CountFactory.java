/*
 * Exposes the module's default tab index as an injectable Integer.
 */
package app.di4;

public final class CountFactory implements javax.inject.Provider<Integer> {
  private final FeatureModule module;

  public CountFactory(FeatureModule module) {
    this.module = module;
  }

  public static CountFactory create(FeatureModule module) {
    return new CountFactory(module);
  }

  public static int provideCount(FeatureModule instance) {
    return instance.getDefaultTabIndex();
  }

  /**
   * The primitive int from provideCount is autoboxed here. An int cannot be null, so no
   * checkNotNull wrap is used, unlike the factories that return objects.
   */
  @Override
  public Integer get() {
    return provideCount(module);
  }
}
