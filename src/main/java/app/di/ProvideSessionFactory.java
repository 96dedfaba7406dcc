/*
 * Turns an AdviceUrlRepository into an AdviceRepository through
 * SectionsModule.createAdviceSectionRepository. get() resolves the source on each call and
 * null-checks the result.
 */
package app.di;

import advice.AdviceRepository;
import app.advice2.AdviceUrlRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSessionFactory implements Provider {
  private final SectionsModule module;

  private final Provider<AdviceUrlRepository> sourceProvider;

  public ProvideSessionFactory(SectionsModule module,
      Provider<AdviceUrlRepository> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public AdviceRepository get() {
    return provide(module, sourceProvider.get());
  }

  public static ProvideSessionFactory create(SectionsModule module,
      Provider<AdviceUrlRepository> sourceProvider) {
    return new ProvideSessionFactory(module, sourceProvider);
  }

  /**
   * The AdviceRepository it returns is the type ProvideTrackerFactory takes as its session input.
   */
  public static AdviceRepository provide(SectionsModule module, AdviceUrlRepository source) {
    return Preconditions.checkNotNullFromProvides(module.createAdviceSectionRepository(source));
  }
}
