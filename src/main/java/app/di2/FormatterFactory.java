/*
 * Converts a NutritionScoreRepository into a NutritionScoreProvider through
 * RepositoryModule.provideNutritionScoreRepository; StorageFactory produces the repository type
 * consumed here.
 */
package app.di2;

import app.nutrition.NutritionScoreProvider;
import app.nutrition.NutritionScoreRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FormatterFactory implements Provider<NutritionScoreProvider> {
  private final RepositoryModule module;

  private final Provider<NutritionScoreRepository> provider;

  public FormatterFactory(RepositoryModule module, Provider<NutritionScoreRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each invocation does a fresh upstream lookup and module call; nothing is stored between calls.
   */
  @Override
  public NutritionScoreProvider get() {
    return provideFormatter(module, provider.get());
  }

  public static FormatterFactory create(RepositoryModule module,
      Provider<NutritionScoreRepository> provider) {
    return new FormatterFactory(module, provider);
  }

  /**
   * A null module result triggers NullPointerException in checkNotNullFromProvides.
   */
  public static NutritionScoreProvider provideFormatter(RepositoryModule module,
      NutritionScoreRepository nutritionScoreRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideNutritionScoreRepository(nutritionScoreRepository));
  }
}
