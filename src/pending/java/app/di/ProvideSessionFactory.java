package app.di;

import advice.AdviceRepository;
import app.advice2.AdviceUrlRepository;
import jm.b_2;
import ln.a_2;

/**
 * Factory for the AdviceRepository built by SectionsModule from an AdviceUrlRepository.
 */
public final class ProvideSessionFactory implements a_2 {
  private final SectionsModule module;

  private final a_2<AdviceUrlRepository> sourceProvider;

  public ProvideSessionFactory(SectionsModule module,
      a_2<AdviceUrlRepository> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public AdviceRepository get() {
    // The source is fetched from its provider on every call, so each get() builds a fresh
    // repository.
    return provide(module, sourceProvider.get());
  }

  public static ProvideSessionFactory create(SectionsModule module,
      a_2<AdviceUrlRepository> sourceProvider) {
    return new ProvideSessionFactory(module, sourceProvider);
  }

  /**
   * Static form for callers that already hold the module and source; get() delegates here.
   */
  public static AdviceRepository provide(SectionsModule module, AdviceUrlRepository source) {
    return b_2.c(module.createAdviceSectionRepository(source));
  }
}
