/*
 * Builds an AssessmentCategoryRepository via RepositoryModule.provideSubscoreMessageRepository
 * from the SubscoreSource that EncoderFactory's type produces. This extends a chain that runs from
 * RetrofitServices to CountService to SubscoreSource.
 */
package app.di2;

import app.subscore.SubscoreSource;
import assessment.category.AssessmentCategoryRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResultMapperFactory implements Provider<AssessmentCategoryRepository> {
  private final RepositoryModule module;

  private final Provider<SubscoreSource> provider;

  public ResultMapperFactory(RepositoryModule module, Provider<SubscoreSource> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Each call re-fetches the SubscoreSource and reruns the module method.
   */
  @Override
  public AssessmentCategoryRepository get() {
    return provideResult(module, provider.get());
  }

  public static ResultMapperFactory create(RepositoryModule module,
      Provider<SubscoreSource> provider) {
    return new ResultMapperFactory(module, provider);
  }

  /**
   * A null module result throws NullPointerException through checkNotNullFromProvides.
   */
  public static AssessmentCategoryRepository provideResult(RepositoryModule module,
      SubscoreSource subscoreSource) {
    return Preconditions.checkNotNullFromProvides(module.provideSubscoreMessageRepository(subscoreSource));
  }
}
